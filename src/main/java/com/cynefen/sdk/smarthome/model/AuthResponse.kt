package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * API authentication response
 */
data class AuthResponse(
    val token: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("firebase_token") val firebaseToken: String,
    @SerializedName("expires_on") val expiresOn: String
)
