package com.cynefen.sdk.onair.model

import xf.b_2

/**
 * Details of a single Wi-Fi network.
 */
internal data class WifiData(
    @b_2("active")
    val active: Boolean,
    @b_2("ssid")
    val ssid: String?,
    @b_2("bssid")
    val bssid: String?,
    @b_2("capabilities")
    val capabilities: String?,
    @b_2("frequency")
    val frequency: Int,
    @b_2("level")
    val level: Int,
)
