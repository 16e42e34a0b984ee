/*
 * Wraps a list of CynefenUserAccount entries; nothing here stops the list from being empty.
 */
package com.cynefen.sdk.nfc.data.models

data class CynefenUnlinkRequestBody(
    val userAccounts: List<CynefenUserAccount>
)
