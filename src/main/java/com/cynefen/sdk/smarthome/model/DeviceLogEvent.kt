package com.cynefen.sdk.smarthome.model

import xf.b_2

/**
 * Every field defaults to null, so a payload missing any key still constructs.
 */
data class DeviceLogEvent(
    val id: Int? = null,
    @field:b_2("created_at")
    val createdAt: String? = null,
    @field:b_2("event_data")
    val eventData: String? = null,
    val device: Int? = null,
    val user: Int? = null,
    val access: Int? = null,
    @field:b_2("group_id")
    val groupId: Int? = null
)
