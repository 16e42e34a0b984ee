/*
 * Wraps a single message string; as a data class it has value-based equals and toString.
 */
package com.cynefen.sdk.nfc.data.models

data class CynefenUnlinkResponse(
    val message: String,
)
