/*
 * Bundles an ID token and email with a raw nonce that defaults to empty.
 */
package com.cynefen.pass.models

data class AuthenticateCredentials(
    val idToken: String,
    val email: String,
    val rawNonce: String = ""
)
