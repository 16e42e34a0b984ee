/*
 * Holds one home screen device row, where state, additionalState and is2FAEnabled are var and can
 * change after construction.
 */
package com.cynefen.pass.models

import app.state.AdditionalDeviceState
import app.state.DeviceState
import device.DeviceType
import java.io.Serializable

/**
 * name and deviceStatus default to empty strings, siteId to null, and Serializable allows whole
 * instances to be serialized.
 */
data class HomeScreenListDevice(
    val id: String,
    val type: DeviceType,
    val name: String? = "",
    val siteId: String? = null,
    var state: DeviceState? = null,
    var additionalState: AdditionalDeviceState? = null,
    val deviceStatus: String? = "",
    var is2FAEnabled: Boolean = false,
    val isDisabled: Boolean = false,
) : Serializable
