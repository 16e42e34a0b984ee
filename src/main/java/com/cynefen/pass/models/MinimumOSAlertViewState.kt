/*
 * Pairs the alert UI model with a visibility flag that is false by default.
 */
package com.cynefen.pass.models

data class MinimumOSAlertViewState(
    val shouldShow: Boolean = false,
    val appAlertUIModel: AppAlertUIModel
)
