package com.cynefen.sdk.smarthome.model

/**
 * API create unaffiliated device body
 */
data class CreateUnaffiliatedDeviceRequestBody(
    val serial_num: String?,
    val firmware_version: String?,
    val product: String?,
)
