/*
 * Stores two root-check flags, both false by default, and a last-checked Long that starts at 0.
 */
package com.cynefen.pass.models

data class RootedDeviceLocalData(
    val deviceAlreadyLoggedAsRooted: Boolean = false,
    val isDeviceRooted: Boolean = false,
    val lastTimeChecked: Long = 0L
)
