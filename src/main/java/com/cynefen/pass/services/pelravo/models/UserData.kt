/*
 * Serializable user record: credentials keyed by string in insertion order, plus two
 * acceptance-date strings.
 */
package com.cynefen.pass.services.pelravo.models

import kotlinx.serialization.Serializable

@Serializable
data class UserData(
    var credentials: LinkedHashMap<String, Credential> = linkedMapOf(),
    var eulaAcceptedDate: String = "",
    var privacyAcceptedDate: String = "",
)
