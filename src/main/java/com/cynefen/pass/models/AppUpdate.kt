/*
 * Carries update settings: an update flag, minimum and maximum versions, and popup frequency and
 * count.
 */
package com.cynefen.pass.models

data class AppUpdate(
    val update_app: Boolean,
    val min_version: String,
    val max_version: String,
    val popup_frequency: Int,
    val no_of_times_to_show_pop_up: Int
)
