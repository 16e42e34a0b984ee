/*
 * Holds the single nullable message string returned for a lock or unlock call.
 */
package com.cynefen.sdk.smarthome.model

data class LockUnlockResponse(
    val message: String?
)
