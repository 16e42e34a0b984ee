/*
 * Holds an optional API URL, which is null when none is given.
 */
package com.cynefen.sdk.nfc.data.models

data class CynefenSDKNfcConfiguration(
    val apiUrl: String? = null
)
