package com.cynefen.sdk.smarthome.model

/**
 * SDK setup options; nullable fields and a default null refresh callback let callers omit any
 * setting.
 */
data class CynefenSDKSmartHomeConfiguration(
    /**
     * Base API path
     */
    val apiUrl: String?,
    /**
     * Flag to use SDK storage functionality
     */
    val useSDKStorage: Boolean?,
    /**
     * Token refresh callback
     */
    val onTokenRefresh: ((String, String) -> String)? = null
)
