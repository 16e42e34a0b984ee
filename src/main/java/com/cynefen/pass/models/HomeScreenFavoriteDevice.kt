/*
 * Holds one favorite device's identity, type and display state; the state and text fields are var,
 * so they can be updated in place after construction.
 */
package com.cynefen.pass.models

import java.io.Serializable
import app.state.AdditionalDeviceState
import app.state.DeviceState
import device.DeviceType

/**
 * Implements java.io.Serializable, so every non-null property value must also be serializable when
 * an instance is written.
 */
data class HomeScreenFavoriteDevice(
    val id: String,
    val type: DeviceType,
    val name: String? = "",
    var state: DeviceState? = null,
    var additionalState: AdditionalDeviceState? = null,
    var centerText: String? = "",
    var deviceStatus: String? = "",
    val isDisabled: Boolean = false
) : Serializable
