/*
 * Pairs a user ID that is fixed at construction with tokens that can be replaced later through
 * setTokens.
 */
package com.cynefen.sdk.onair.model;

/**
 * ONAIR Mobile Pass credentials.
 */

public class CynefenOnairPassCredentials {

    /**
     * Final with no setter, so a different user needs a new instance, while tokens can change in
     * place.
     */
    private final String userId;
    private CynefenTokens tokens;

    public CynefenOnairPassCredentials(final String userId, final CynefenTokens tokens) {
        this.userId = userId;
        this.tokens = tokens;
    }

    public CynefenTokens getTokens() {
        return tokens;
    }

    public String getUserId() {
        return userId;
    }

    public void setTokens(final CynefenTokens tokens) {
        this.tokens = tokens;
    }
}
