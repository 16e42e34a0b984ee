/*
 * Holds a smart-home device record that Firebase Realtime Database or Gson fills in, and turns it
 * into a BshDevice. Each field's Gson SerializedName, imported under an alias, is placed on the
 * backing field via @field and gives the JSON key. @IgnoreExtraProperties lets Firebase skip keys
 * that have no matching property. The no-argument constructor gives Firebase an instance to fill,
 * and mapToBshDevice then builds the app's device model with default UI state.
 */
package com.cynefen.pass.models

import com.cynefen.sdk.smarthome.model.CalteLor
import com.google.firebase.database.IgnoreExtraProperties
import app.state.SmartHomeDeviceState
import com.google.gson.annotations.SerializedName as b_2

/**
 * In the primary constructor only id, type, name, battery and state have defaults, so the other
 * eight fields must be passed, possibly as null.
 */
@IgnoreExtraProperties
data class FirebaseSmartHomeDevice(
    @field:b_2("id") val id: String? = "",
    @field:b_2("type") val type: String? = "",
    @field:b_2("name") val name: String? = "",
    @field:b_2("battery") val battery: Int? = 0,
    @field:b_2("state") val state: String? = "",
    @field:b_2("fan") val fan: String?,
    @field:b_2("high") val high: Int?,
    @field:b_2("low") val low: Int?,
    @field:b_2("mode") val mode: String?,
    @field:b_2("dry") val dry: Boolean?,
    @field:b_2("temperature") val temperature: Int?,
    @field:b_2("temperature_updated_at") val temperature_updated_at: String?,
    @field:b_2("degrees_mode") val degreesMode: String?
) {
    /**
     * Its defaults differ from the primary ones: dry becomes true, degreesMode becomes "F", and
     * the other formerly required fields get "" or 0.
     */
    constructor() : this(
        id = "",
        type = "",
        name = "",
        battery = 0,
        state = "",
        fan = "",
        high = 0,
        low = 0,
        mode = "",
        dry = true,
        temperature = 0,
        temperature_updated_at = "",
        degreesMode = "F"
    )

    /**
     * Fields absent from this record, such as the serial number and timestamps, are left null, and
     * property is empty.
     */
    fun mapToBshDevice(): BshDevice {
        // A null battery becomes level 0, and the thermostat fields are grouped into
        // CalteLor as they are.
        return BshDevice(
            id = id,
            type = type,
            name = name,
            property = listOf(),
            state = state,
            temperature = temperature,
            temperature_updated_at = temperature_updated_at,
            dry = dry,
            battery_level = battery ?: 0,
            last_battery_reported = null,
            serial_num = null,
            is_active = null,
            index = null,
            smartHomeDeviceState = SmartHomeDeviceState.DEFAULT,
            isFavorite = false,
            settings = CalteLor(fan, high, low, mode, degreesMode),
            isEditMode = false
        )
    }
}
