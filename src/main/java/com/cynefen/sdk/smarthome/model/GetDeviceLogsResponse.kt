/*
 * One page of device log entries with count and paging links, where every field defaults to null.
 */
package com.cynefen.sdk.smarthome.model

data class GetDeviceLogsResponse(
    val count: Int? = null,
    val next: String? = null,
    val previous: String? = null,
    val results: List<DeviceLogEvent>? = null
)
