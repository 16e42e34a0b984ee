package com.cynefen.sdk.smarthome.model

/**
 * Thermostat fan modes
 *
 * @property string String value of the mode
 */
enum class ThermostatFanOptions(val string: String) {
    AUTO("auto"),
    ON("on"),
    OFF("off");

    companion object {
        /**
         * Any unknown or differently cased value maps to AUTO, so "ON" becomes AUTO.
         */
        fun from(value: String): ThermostatFanOptions = values().firstOrNull {
            it.string == value
        } ?: AUTO
    }
}
