package com.cynefen.pass.models

/**
 * Request body for the show add to wallet call. Has the user id and the account id for
 * the credential.
 */
data class ShowAddToWalletRequestBody(val userId: String, val accountId: Long)
