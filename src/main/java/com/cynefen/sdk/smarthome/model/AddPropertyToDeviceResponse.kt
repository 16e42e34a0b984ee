package com.cynefen.sdk.smarthome.model

/**
 * API device model
 */
data class AddPropertyToDeviceResponse(
    val id: String?,
    val name: String?,
    val serial_num: String?,
    val firmware_version: String?,
    val product: String?,
    val property: String?,
    val created_at: String?,
    val updated_at: String?
)
