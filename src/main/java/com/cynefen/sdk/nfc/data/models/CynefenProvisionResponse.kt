/*
 * Pairs a card ID with a digitization reference; both are required, non-null strings.
 */
package com.cynefen.sdk.nfc.data.models

data class CynefenProvisionResponse(
    val cardId: String,
    val digitizationReference: String,
)
