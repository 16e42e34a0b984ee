/*
 * Marks the thermostat dialog's current step, ending with END.
 */
package state

/**
 * The step the thermostat settings dialog shows: the mode options, the fan options, or done.
 */
enum class ThermostatDialogState {
    MODE,
    FAN,
    END,
}
