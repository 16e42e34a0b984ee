/*
 * Serializable credential set where missing string fields default to empty and bleAuthTimeFrame
 * defaults to 30.
 */
package com.cynefen.pass.services.pelravo.models

import kotlinx.serialization.Serializable

@Serializable
data class TokenCredential(
    var refreshToken: String = "",
    var accessToken: String? = "",
    var moniker: String = "",
    var bleCredential: String = "",
    var bleAuthTimeFrame: Int = 30
)
