/*
 * Holds one message string, declared non-null, unlike the nullable message in LockUnlockResponse.
 */
package com.cynefen.sdk.smarthome.model

data class MessageResponse(
    val message: String
)
