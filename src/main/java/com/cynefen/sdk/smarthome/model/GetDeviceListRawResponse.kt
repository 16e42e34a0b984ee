/*
 * One page of raw device records, with a total count and nullable next and previous page links.
 */
package com.cynefen.sdk.smarthome.model

data class GetDeviceListRawResponse(
    val count: Int?,
    val next: String?,
    val previous: String?,
    val results: List<SmartHomeDeviceRaw>
)
