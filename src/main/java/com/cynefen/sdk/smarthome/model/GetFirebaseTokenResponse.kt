/*
 * Wraps a single nullable token string taken from the token response.
 */
package com.cynefen.sdk.smarthome.model

data class GetFirebaseTokenResponse(
    val token: String?
)
