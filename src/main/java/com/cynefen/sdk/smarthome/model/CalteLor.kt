/*
 * Holds a device's settings as Gson maps them from JSON keys; every field may be null, and
 * high_min and low_max default to null when omitted.
 */
package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CalteLor(
    @SerializedName("fan") val fan: String?,
    @SerializedName("high") val high: Int?,
    @SerializedName("low") val low: Int?,
    @SerializedName("mode") val mode: String?,
    @SerializedName("degrees_mode") val degreesMode: String?,
    @SerializedName("high_min") val highMin: Int? = null,
    @SerializedName("low_max") val lowMax: Int? = null
) : Serializable
