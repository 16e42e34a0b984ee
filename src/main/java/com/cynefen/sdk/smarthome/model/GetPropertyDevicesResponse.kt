/*
 * One page of property devices, with a count and next and previous paging links.
 */
package com.cynefen.sdk.smarthome.model

data class GetPropertyDevicesResponse(
    val count: Int?,
    val next: String?,
    val previous: String?,
    val results: List<PropertyDevice>
)
