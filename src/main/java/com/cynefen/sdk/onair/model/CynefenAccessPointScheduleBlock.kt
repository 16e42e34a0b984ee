package com.cynefen.sdk.onair.model

import kotlinx.serialization.Serializable

/**
 * Represents a weekly access event schedule for an access point.
 *
 * @property monday events scheduled for Monday.
 * @property tuesday events scheduled for Tuesday.
 * @property wednesday events scheduled for Wednesday.
 * @property thursday events scheduled for Thursday.
 * @property friday events scheduled for Friday.
 * @property saturday events scheduled for Saturday.
 * @property sunday events scheduled for Sunday.
 * @property holiday events scheduled for holidays.
 */
@Serializable
data class CynefenAccessPointScheduleBlock(
    val monday: List<CynefenAccessPointScheduleTime> = emptyList(),
    val tuesday: List<CynefenAccessPointScheduleTime> = emptyList(),
    val wednesday: List<CynefenAccessPointScheduleTime> = emptyList(),
    val thursday: List<CynefenAccessPointScheduleTime> = emptyList(),
    val friday: List<CynefenAccessPointScheduleTime> = emptyList(),
    val saturday: List<CynefenAccessPointScheduleTime> = emptyList(),
    val sunday: List<CynefenAccessPointScheduleTime> = emptyList(),
    val holiday: List<CynefenAccessPointScheduleTime> = emptyList()
)
