/*
 * Carries a username and a password, either of which may be null, as a request body.
 */
package com.cynefen.sdk.smarthome.model

data class LoginRequestBody(
    val username: String?,
    val password: String?
)
