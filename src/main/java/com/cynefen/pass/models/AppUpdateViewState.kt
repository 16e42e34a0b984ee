/*
 * Holds two flags for showing a flexible or a forced update, both false by default.
 */
package com.cynefen.pass.models

data class AppUpdateViewState(
    val shouldShowFlexUpdate: Boolean = false,
    val shouldShowForceUpdate: Boolean = false,
)
