/*
 * Pairs a user ID with an account object ID; both are required strings.
 */
package com.cynefen.sdk.nfc.data.models

data class CynefenUserAccount(
    val userId: String,
    val accountObjectId: String,
)
