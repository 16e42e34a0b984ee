package enums

/**
 * The fan level a thermostat is set to.
 */
enum class FanSpeed {
    LOW,
    HIGH,
}
