package com.cynefen.sdk.onair.model

import com.google.gson.annotations.SerializedName

/**
 * Details of a single Wi-Fi network.
 */
internal data class WifiData(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("ssid")
    val ssid: String?,
    @SerializedName("bssid")
    val bssid: String?,
    @SerializedName("capabilities")
    val capabilities: String?,
    @SerializedName("frequency")
    val frequency: Int,
    @SerializedName("level")
    val level: Int,
)
