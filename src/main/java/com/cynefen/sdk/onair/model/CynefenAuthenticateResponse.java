package com.cynefen.sdk.onair.model;

import com.google.gson.annotations.SerializedName;

/**
 * The OnAir auth service's answer to an authenticate or refresh call: the new access and refresh
 * tokens.
 */
public class CynefenAuthenticateResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public CynefenAuthenticateResponse(final String accessToken, final String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
