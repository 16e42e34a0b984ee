/*
 * Pairs a show flag, false by default, with a required AppAlertUIModel.
 */
package com.cynefen.pass.models

data class RootedDeviceAlertViewState(
    val shouldShow: Boolean = false,
    val appAlertUIModel: AppAlertUIModel
)
