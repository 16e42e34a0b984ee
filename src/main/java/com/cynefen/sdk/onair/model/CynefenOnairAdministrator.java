/*
 * Holds one administrator's identity and account fields, all set by the only constructor and each
 * replaceable through its setter. There are no derived values and no checks on any field.
 */
package com.cynefen.sdk.onair.model;

/**
 * Represents an ONAIR administrator.
 */

public class CynefenOnairAdministrator {

    private int accountId;
    private String email;
    private String externalId;
    private String firstName;
    /**
     * Both id and accountId are ints, so passing one in place of the other compiles without
     * complaint.
     */
    private int id;
    private String identityType;
    private String middleName;
    /**
     * Kept as a plain string; no time-zone parsing or format check happens here.
     */
    private String timezone;
    private String username;
    private boolean canCreateAdmins;

    /**
     * Arguments are positional and ordered unlike the fields: id comes first and accountId last,
     * with seven String parameters in a row between them, so swapping any two compiles. There is
     * no no-arg constructor, so every value must be given at creation.
     */
    public CynefenOnairAdministrator(final int id,
                                   final String externalId,
                                   final String username,
                                   final String firstName,
                                   final String middleName,
                                   final String identityType,
                                   final String email,
                                   final String timezone,
                                   final boolean canCreateAdmins,
                                   final int accountId) {
        this.id = id;
        this.externalId = externalId;
        this.username = username;
        this.firstName = firstName;
        this.middleName = middleName;
        this.identityType = identityType;
        this.email = email;
        this.timezone = timezone;
        this.canCreateAdmins = canCreateAdmins;
        this.accountId = accountId;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getEmail() {
        return email;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getId() {
        return id;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Getter for canCreateAdmins; the "is" prefix added to the field name produces
     * isCanCreateAdmins.
     */
    public boolean isCanCreateAdmins() {
        return canCreateAdmins;
    }

    public void setAccountId(final int accountId) {
        this.accountId = accountId;
    }

    public void setCanCreateAdmins(final boolean canCreateAdmins) {
        this.canCreateAdmins = canCreateAdmins;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setIdentityType(final String identityType) {
        this.identityType = identityType;
    }

    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
    }

    public void setTimezone(final String timezone) {
        this.timezone = timezone;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
