/*
 * Holds one device log entry read from JSON; the field-targeted SerializedName annotations map the
 * snake_case keys created_at, event_data and group_id onto camelCase properties.
 */
package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

data class DeviceLogEvent(
    val id: Int? = null,
    @field:SerializedName("created_at")
    val createdAt: String? = null,
    @field:SerializedName("event_data")
    val eventData: String? = null,
    val device: Int? = null,
    val user: Int? = null,
    val access: Int? = null,
    @field:SerializedName("group_id")
    val groupId: Int? = null
)
