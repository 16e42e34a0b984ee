/*
 * Selection state for the thermostat's auto mode, with DEFAULT as the unselected value.
 */
package app.model

/**
 * Which setpoint the thermostat screen's up and down buttons move in auto mode: the low (cooling
 * down) or the high (heating up) one, or none chosen yet. The screen's two setpoint rows choose it.
 */
enum class Level {
    DEFAULT,
    COOL_DOWN,
    HEAT_UP,
}
