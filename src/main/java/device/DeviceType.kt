/*
 * Names every row kind the home screen shows and turns smart-home type names into them, first
 * through the fixed BshDeviceType names and then by matching a constant's own name.
 */
package device

import u8.BshDeviceType

/**
 * The kind of a home-screen device row: a door (access point, its event, a gateway; the door lists
 * take these first three as the doors), a Wavelynx reader or a smart-home device. Mapping from a door or smart-home device is in
 * `com.cynefen.pass.models` next to those classes.
 */
enum class DeviceType {
    ACCESS_POINT,
    AP_EVENT,
    GATEWAY,
    WAVELYNX,
    LOCK,
    DEAD_LOCK,
    GATOR,
    DOOR,
    DOOR_OPENER,
    GARAGE_DOOR,
    WINDOW,
    THERMOSTAT,
    SWITCH,
    DIMMER,
    FLOOD_SENSOR;

    companion object {
        /**
         * The row kind for a smart-home service type name (or a constant's name, any case);
         * null when it names none.
         */
        @JvmStatic
        fun fromString(type: String?): DeviceType? = when (type) {
            // BshDeviceType names are compared with ==, so their case must match exactly, unlike
            // the fallback below.
            null -> null
            BshDeviceType.LOCK -> LOCK
            BshDeviceType.SWITCH -> SWITCH
            BshDeviceType.DIMMER -> DIMMER
            BshDeviceType.GARAGE_DOOR -> GARAGE_DOOR
            // A window-or-door sensor becomes WINDOW, so such sensors show as window rows.
            BshDeviceType.WINDOW_OR_DOOR_SENSOR -> WINDOW
            BshDeviceType.THERMOSTAT -> THERMOSTAT
            // Branches are tried in order, so a BshDeviceType name wins over a constant of the
            // same spelling; any other string falls back to a case-insensitive match on the
            // constant names, so "thermostat" and "THERMOSTAT" both give THERMOSTAT.
            BshDeviceType.TEMP_FLOOD_SENSOR -> FLOOD_SENSOR
            else -> entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
        }
    }
}
