/*
 * Serializable schedule that holds its holidays and lists of schedule blocks grouped under string
 * keys.
 */
package com.cynefen.sdk.onair.model

import kotlinx.serialization.Serializable

@Serializable
data class CynefenAccessPointSchedule(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val scheduleBlocks: HashMap<String, List<CynefenAccessPointScheduleBlock>> = HashMap(),
    val holidays: List<CynefenAccessPointHoliday> = emptyList()
)
