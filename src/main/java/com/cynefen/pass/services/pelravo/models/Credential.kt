package com.cynefen.pass.services.pelravo.models

import com.google.firebase.database.Exclude
import kotlinx.serialization.Serializable

/**
 * One pass as the database holds it under users/{uid}/credentials/{id}; the id is the node's key,
 * not a field. Every field has a default, so absent keys still decode.
 */
@Serializable
data class Credential(
    @get:Exclude @set:Exclude
    var id: String? = null,
    var accountId: Long? = null,
    var accountName: String? = null,
    var userName: String? = null,
    var enabledDate: String? = null,
    var tokenCredential: TokenCredential? = null,
    var sites: HashMap<String, Site>? = null,
)
