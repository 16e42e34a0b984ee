package com.cynefen.sdk.smarthome.model

/**
 * Thermostat modes
 *
 * @property string String value of the mode
 */
enum class ThermostatModeOptions(val string: String) {
    AUTO("auto"),
    HEAT("heat"),
    COOL("cool"),
    OFF("off");

    companion object {
        /**
         * Unknown values fall back to COOL rather than AUTO, so "heating" becomes COOL.
         */
        fun from(value: String): ThermostatModeOptions = values().firstOrNull {
            it.string == value
        } ?: COOL
    }
}
