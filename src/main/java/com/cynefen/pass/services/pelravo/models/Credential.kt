package com.cynefen.pass.services.pelravo.models

import com.google.firebase.database.Exclude
import kotlinx.serialization.Serializable

/**
 * One pass (credential) of the user as their data stores it: the account that issued it, the
 * holder's name, its tokens and its sites by id. The id is the credential's key in the user's
 * credentials map and is set from it after reading.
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
    var enablePassTransfer: Boolean? = null,
)
