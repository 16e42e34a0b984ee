/*
 * Lowercase type strings, such as LOCK on the tutorial device; as const vals they are inlined at
 * each use.
 */
package u8

/** The smart-home service's device type names, as a device's `type` carries them. */
object BshDeviceType {
    const val LOCK = "lock"
    const val SWITCH = "switch"
    const val DIMMER = "dimmer"
    const val GARAGE_DOOR = "garage_door"
    const val WINDOW_OR_DOOR_SENSOR = "window_door_sensor"
    const val THERMOSTAT = "thermostat"
    const val TEMP_FLOOD_SENSOR = "temp_flood_sensor"
}
