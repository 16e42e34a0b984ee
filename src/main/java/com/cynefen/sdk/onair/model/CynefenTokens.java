/*
 * Holds a pass's two tokens as plain mutable fields; the constructor and both setters store values
 * as given, with no check, so null or empty tokens pass through unchanged.
 */
package com.cynefen.sdk.onair.model;

/**
 * The OnAir access and refresh tokens of a pass. The access token is replaced when it is
 * refreshed.
 */
public class CynefenTokens {

    private String accessToken;
    private String refreshToken;

    public CynefenTokens(final String accessToken, final String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Nothing ties the two tokens together, so a caller replacing both must call both setters.
     */
    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
