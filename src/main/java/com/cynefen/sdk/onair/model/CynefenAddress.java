package com.cynefen.sdk.onair.model;

/**
 * The postal address of a site.
 */
public class CynefenAddress {

    private String streetAddress1;
    private String streetAddress2;
    private String city;
    private String state;
    private String postalCode;

    public CynefenAddress(final String streetAddress1,
                          final String streetAddress2,
                          final String city,
                          final String state,
                          final String postalCode) {
        this.streetAddress1 = streetAddress1;
        this.streetAddress2 = streetAddress2;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
    }

    public String getStreetAddress1() {
        return streetAddress1;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
