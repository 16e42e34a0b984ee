/*
 * Serializable holiday for a site, with its start and end kept as plain strings.
 */
package com.cynefen.sdk.onair.model

import kotlinx.serialization.Serializable

@Serializable
data class CynefenAccessPointHoliday(
    val id: Int = 0,
    val siteId: Int = 0,
    val name: String = "",
    val start: String = "",
    val end: String = "",
)
