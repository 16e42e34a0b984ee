package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * Smart Home device data model
 * @param id device id
 * @param type device type
 * @param name device name
 * @param property property ids of the device
 * @param state device state
 * @param temperature reported temperature
 * @param battery_level Battery level
 * @param serial_num Serial number
 * @param is_active whether the device is active
 * @param index device index
 * @param settings current settings of device
 */
data class SmartHomeDeviceRaw(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("property") val property: MutableList<Int>?,
    @SerializedName("state") val state: String?,
    @SerializedName("temperature") val temperature: Int?,
    @SerializedName("temperature_updated_at") val temperature_updated_at: String?,
    @SerializedName("dry") val dry: Boolean?,
    @SerializedName("battery_level") val battery_level: Int,
    @SerializedName("last_battery_reported") val last_battery_reported: String?,
    @SerializedName("serial_num") val serial_num: String?,
    @SerializedName("is_active") val is_active: Boolean?,
    @SerializedName("index") val index: String?,
    @SerializedName("settings") val settings: CalteLor?
)
