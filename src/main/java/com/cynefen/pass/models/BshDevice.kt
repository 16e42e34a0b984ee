/*
 * Holds one smart-home device record as a serializable value and turns list items into home-screen
 * models. Both factory methods read only the device wrapped in the list item they are passed,
 * never the receiver's own fields, and both use getDeviceStatus to merge type-specific fields into
 * one status string. updateFirebaseDataToAPI returns a copy merged with a Firebase snapshot and
 * leaves the receiver unchanged. equals, hashCode and toString are written out over every
 * constructor property.
 */
package com.cynefen.pass.models

import com.cynefen.sdk.smarthome.model.CalteLor
import java.io.Serializable
import u8.BshDeviceType
import app.state.DeviceState
import device.DeviceType
import app.state.SmartHomeDeviceState

/**
 * The mutable fields state, temperature, isFavorite and isEditMode take part in equals and
 * hashCode, so an instance changed while it sits in a hash-based set or serves as a map key can no
 * longer be found there. Serializing an instance only succeeds if every property type, including
 * CalteLor and SmartHomeDeviceState, is serializable as well.
 */
data class BshDevice(
    val id: String? = "",
    val type: String?,
    val name: String?,
    val property: List<Int>?,
    var state: String?,
    var temperature: Int?,
    val temperature_updated_at: String?,
    val dry: Boolean?,
    val battery_level: Int,
    val last_battery_reported: String?,
    val serial_num: String?,
    val is_active: Boolean?,
    val index: String?,
    val smartHomeDeviceState: SmartHomeDeviceState = SmartHomeDeviceState.DEFAULT,
    var isFavorite: Boolean,
    val settings: CalteLor?,
    var isEditMode: Boolean = false,
    val warningMessage: String = "",
    val isNetworkEnabled: Boolean = true
) : Serializable {

    /**
     * Builds a status string from the wrapped device's fields, choosing the format by its type
     * string; any type not listed gives null.
     */
    private fun getDeviceStatus(device: ListItemDevice.ListItemSmartHomeDevice): String? {
        return when (device.bshDevice.type) {
            // For these types the raw state string is passed through unchanged, so the status may
            // itself be null.
            BshDeviceType.LOCK,
            BshDeviceType.SWITCH,
            BshDeviceType.DIMMER,
            BshDeviceType.GARAGE_DOOR,
            BshDeviceType.WINDOW_OR_DOOR_SENSOR -> device.bshDevice.state

            // Joins mode, temperature and degreesMode with dashes, and a missing value prints as
            // null, so no settings and temperature 21 give null-21-null.
            BshDeviceType.THERMOSTAT -> {
                var status = "${device.bshDevice.settings?.mode}"
                status += "-${device.bshDevice.temperature}"
                status += "-${device.bshDevice.settings?.degreesMode}"
                status
            }

            // Uses the same pattern with dry first, so dry true, temperature 5 and no settings
            // give true-5-null.
            BshDeviceType.TEMP_FLOOD_SENSOR -> {
                "${device.bshDevice.dry}-${device.bshDevice.temperature}-${device.bshDevice.settings?.degreesMode}"
            }

            else -> null
        }
    }

    /**
     * Returns null for any list item other than ListItemSmartHomeDevice. The result is disabled
     * whenever the warning list contains NetworkWarningType, whatever the device's own
     * isNetworkEnabled holds.
     */
    fun createHomeScreenFavoriteDevice(
        device: ListItemDevice,
        warningStateList: List<WarningHomeScreenType>
    ): HomeScreenFavoriteDevice? {
        return if (device is ListItemDevice.ListItemSmartHomeDevice) {
            if (device.bshDevice.type == BshDeviceType.THERMOSTAT) {
                device.bshDevice.temperature
            }
            // A null id becomes an empty string, so several devices without ids share the same
            // id.
            HomeScreenFavoriteDevice(
                id = device.bshDevice.id ?: "",
                type = DeviceType.from(device.bshDevice),
                name = device.bshDevice.name,
                state = DeviceState.from(device.bshDevice.smartHomeDeviceState),
                deviceStatus = getDeviceStatus(device),
                isDisabled = warningStateList.contains(WarningHomeScreenType.NetworkWarningType)
            )
        } else {
            null
        }
    }

    /**
     * Builds the list-row model with the same fields and rules as createHomeScreenFavoriteDevice,
     * so keeping the two mappings alike means editing both.
     */
    fun createHomeScreenListDevice(
        device: ListItemDevice,
        warningStateList: List<WarningHomeScreenType>
    ): HomeScreenListDevice? {
        return if (device is ListItemDevice.ListItemSmartHomeDevice) {
            if (device.bshDevice.type == BshDeviceType.THERMOSTAT) {
                device.bshDevice.temperature
            }
            HomeScreenListDevice(
                id = device.bshDevice.id ?: "",
                type = DeviceType.from(device.bshDevice),
                name = device.bshDevice.name,
                state = DeviceState.from(device.bshDevice.smartHomeDeviceState),
                deviceStatus = getDeviceStatus(device),
                isDisabled = warningStateList.contains(WarningHomeScreenType.NetworkWarningType)
            )
        } else {
            null
        }
    }

    /**
     * Compares all nineteen constructor properties, and property is a List, so its contents are
     * compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BshDevice) return false
        return id == other.id &&
            type == other.type &&
            name == other.name &&
            property == other.property &&
            state == other.state &&
            temperature == other.temperature &&
            temperature_updated_at == other.temperature_updated_at &&
            dry == other.dry &&
            battery_level == other.battery_level &&
            last_battery_reported == other.last_battery_reported &&
            serial_num == other.serial_num &&
            is_active == other.is_active &&
            index == other.index &&
            smartHomeDeviceState == other.smartHomeDeviceState &&
            isFavorite == other.isFavorite &&
            settings == other.settings &&
            isEditMode == other.isEditMode &&
            warningMessage == other.warningMessage &&
            isNetworkEnabled == other.isNetworkEnabled
    }

    /**
     * Folds each property in the same order as equals with multiplier 31, using 0 for null and 1
     * or 0 for booleans, so equal instances get the same hash; for example, if id hashes to h and
     * type is null, the result after two steps is 31 * h.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (property?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (temperature?.hashCode() ?: 0)
        result = 31 * result + (temperature_updated_at?.hashCode() ?: 0)
        result = 31 * result + (dry?.hashCode() ?: 0)
        // battery_level is a non-null Int, so its value is added directly.
        result = 31 * result + battery_level
        result = 31 * result + (last_battery_reported?.hashCode() ?: 0)
        result = 31 * result + (serial_num?.hashCode() ?: 0)
        result = 31 * result + (is_active?.hashCode() ?: 0)
        result = 31 * result + (index?.hashCode() ?: 0)
        result = 31 * result + smartHomeDeviceState.hashCode()
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + (settings?.hashCode() ?: 0)
        result = 31 * result + (if (isEditMode) 1 else 0)
        result = 31 * result + warningMessage.hashCode()
        result = 31 * result + (if (isNetworkEnabled) 1 else 0)
        return result
    }

    /**
     * Returns a copy that takes name, state, battery and thermostat settings from the Firebase
     * snapshot and keeps id, type, temperature and every other field from this instance. A null
     * battery becomes 0, and when all five thermostat values are null the copy's settings become
     * null even if this instance had settings.
     */
    fun updateFirebaseDataToAPI(newFirebaseState: FirebaseSmartHomeDevice): BshDevice {
        // Thermostat settings are only built when at least one thermostat value is present
        val newCalteLor: CalteLor? = if (
            listOf(
                newFirebaseState.fan,
                newFirebaseState.high,
                newFirebaseState.low,
                newFirebaseState.mode,
                newFirebaseState.degreesMode
            ).any { it != null }
        ) {
            // The values are passed by position as fan, high, low, mode, degreesMode, the same
            // order as the list checked above.
            CalteLor(
                newFirebaseState.fan,
                newFirebaseState.high,
                newFirebaseState.low,
                newFirebaseState.mode,
                newFirebaseState.degreesMode
            )
        } else {
            null
        }
        // Temperature comes from this instance, not from the snapshot, so a Firebase update never
        // changes it.
        val checkUpdatedTemperature: Int? = temperature

        return this.copy(
            name = newFirebaseState.name,
            state = newFirebaseState.state,
            temperature = checkUpdatedTemperature,
            battery_level = newFirebaseState.battery ?: 0,
            settings = newCalteLor,
        )
    }


    /**
     * Prints every constructor property in declaration order, in the same shape as the toString
     * Kotlin generates for data classes.
     */
    override fun toString(): String {
        return "BshDevice(id=$id, type=$type, name=$name, property=$property, state=$state, temperature=$temperature, temperature_updated_at=$temperature_updated_at, dry=$dry, battery_level=$battery_level, last_battery_reported=$last_battery_reported, serial_num=$serial_num, is_active=$is_active, index=$index, smartHomeDeviceState=$smartHomeDeviceState, isFavorite=$isFavorite, settings=$settings, isEditMode=$isEditMode, warningMessage=$warningMessage, isNetworkEnabled=$isNetworkEnabled)"
    }
}
