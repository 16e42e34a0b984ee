package com.cynefen.sdk.onair.model

import kotlinx.serialization.Serializable

/**
 * Represents a single time entry within a weekly access event schedule for an access point.
 *
 * @property start event start time in a weekly access Event Schedule Block.
 * @property end event end time in a weekly access Event Schedule Block.
 */
@Serializable
data class CynefenAccessPointScheduleTime(
    val start: String = "",
    val end: String = ""
)
