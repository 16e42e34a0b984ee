package com.cynefen.sdk.onair.model;

import java.util.ArrayList;

/**
 * Represents the claims of a JWT token.
 */

public class CynefenJWTToken {

    /**
     * Field names keep the claim key spelling, including underscores, so name-based mapping of the
     * token claims lines up with them.
     */
    private String ati;
    /**
     * Scope and authorities are kept as given and may be null when the claim is missing.
     */
    private ArrayList<String> scope;
    private ArrayList<String> authorities;
    private String account_object_id;
    private String cred;
    /**
     * A primitive long, so it reads 0 when the claim is absent rather than null.
     */
    private long exp;
    private String client_id;
    private String user_id;
    private String jti;
    private String issued;
    private String service_token;
    private String user_name;
    /**
     * A primitive boolean, so an absent claim reads as false.
     */
    private boolean white_listed;

    /**
     * Gets the account object ID associated with the token.
     *
     * @return account object ID
     */
    public String getAccountObjectId() {
        // Accessors use camel case while the fields keep underscores; renaming a field would break
        // claim mapping but not these method names.
        return account_object_id;
    }

    /**
     * Gets the token's ati.
     *
     * @return ati
     */
    public String getAti() {
        return ati;
    }

    /**
     * Gets the authorities associated with the token.
     *
     * @return list of authorities
     */
    public ArrayList<String> getAuthorities() {
        return authorities;
    }

    /**
     * Gets the ID of the client associated with this token.
     *
     * @return client ID
     */
    public String getClientId() {
        return client_id;
    }

    /**
     * Gets the token's credentials (cred).
     *
     * @return cred
     */
    public String getCred() {
        return cred;
    }

    /**
     * Gets the token's expiration as a long (exp).
     *
     * @return exp
     */
    public long getExp() {
        // Returned unchanged; any comparison with the current time is left to the caller.
        return exp;
    }

    /**
     * Gets the token's issued value.
     *
     * @return issued
     */
    public String getIssued() {
        return issued;
    }

    /**
     * Gets the token's unique identifier (jti).
     *
     * @return jti
     */
    public String getJti() {
        return jti;
    }

    /**
     * Gets a list of scopes associated with this token.
     *
     * @return scope
     */
    public ArrayList<String> getScope() {
        return scope;
    }

    /**
     * Gets the token's service token.
     *
     * @return service token
     */
    public String getServiceToken() {
        return service_token;
    }

    /**
     * Gets the token's user ID.
     *
     * @return user ID
     */
    public String getUserId() {
        return user_id;
    }

    /**
     * Gets the token's user name.
     *
     * @return user name
     */
    public String getUserName() {
        return user_name;
    }

    /**
     * Checks whether this token is white listed.
     *
     * @return white listed flag
     */
    public boolean isWhiteListed() {
        // Returns false both when the claim is false and when it was never set.
        return white_listed;
    }

    /**
     * Sets an account object ID for this token.
     *
     * @param account_object_id
     */
    public void setAccountObjectId(String account_object_id) {
        this.account_object_id = account_object_id;
    }

    /**
     * Sets an ati.
     *
     * @param ati
     */
    public void setAti(String ati) {
        this.ati = ati;
    }

    /**
     * Sets authorities for this token.
     *
     * @param authorities
     */
    public void setAuthorities(ArrayList<String> authorities) {
        this.authorities = authorities;
    }

    /**
     * Sets client ID for this token.
     *
     * @param client_id
     */
    public void setClientId(String client_id) {
        this.client_id = client_id;
    }

    /**
     * Sets cred of this token.
     *
     * @param cred
     */
    public void setCred(String cred) {
        this.cred = cred;
    }

    /**
     * Sets expiration for this token.
     *
     * @param exp
     */
    public void setExp(long exp) {
        this.exp = exp;
    }

    /**
     * Sets issued of this token.
     *
     * @param issued
     */
    public void setIssued(String issued) {
        this.issued = issued;
    }

    /**
     * Sets jti of this token.
     *
     * @param jti
     */
    public void setJti(String jti) {
        this.jti = jti;
    }

    /**
     * Sets scope of this token.
     *
     * @param scope
     */
    public void setScope(ArrayList<String> scope) {
        this.scope = scope;
    }

    /**
     * Sets service token of this token.
     *
     * @param service_token
     */
    public void setServiceToken(String service_token) {
        this.service_token = service_token;
    }

    /**
     * Sets user ID of this token.
     *
     * @param user_id
     */
    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Sets user name of this token.
     *
     * @param user_name
     */
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Sets white listed flag of this token.
     *
     * @param white_listed
     */
    public void setWhiteListed(boolean white_listed) {
        this.white_listed = white_listed;
    }

}
