/*
 * DeviceState.from folds these eight entries into four row states, so unlock success, secured and
 * unsecured all look alike there.
 */
package app.state

/**
 * The state of a smart-home device on screen while it is controlled: idle, working, the outcome
 * of a command, the outcome of a lock/unlock, and a lock shown as secured or unsecured.
 */
enum class SmartHomeDeviceState {
    DEFAULT,
    PROCESSING,
    SUCCESSFUL,
    FAILED,
    UNLOCK_SUCCESS,
    UNLOCK_ERROR,
    SECURED,
    UNSECURED,
}
