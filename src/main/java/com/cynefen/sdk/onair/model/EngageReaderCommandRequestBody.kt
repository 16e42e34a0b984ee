/*
 * Request body holding one credential value, which must be non-null.
 */
package com.cynefen.sdk.onair.model

data class EngageReaderCommandRequestBody(
    val credentialValue: String
)
