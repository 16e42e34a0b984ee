/*
 * Holds three required strings, a label, a header and a body, for a redeem-pass error.
 */
package com.cynefen.pass.models

data class RedeemPassErrorModel(
    val labelText: String,
    val headerMessage: String,
    val bodyMessage: String
)
