/*
 * Pairs a door id with its Long timestamps, defaulting to an empty id and an empty list.
 */
package com.cynefen.pass.models

data class RecentlyUsedDoor(
    val doorId: String = "",
    val timestamps: List<Long> = mutableListOf()
)
