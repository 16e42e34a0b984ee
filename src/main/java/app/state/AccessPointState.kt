/*
 * Declaration order fixes each ordinal, so an entry inserted in the middle shifts every later
 * number; DeviceState.fromAccessPointState folds these eight states into five.
 */
package app.state

/**
 * The state of a door (access point) on screen while it is unlocked: idle, working, the outcome,
 * a reader engaged, the facility safety prompt, or an unlock the user cancelled or that timed out.
 * The order is the one the site sheet's unlock handling branches on (SUCCESSFUL 2, FAILED 3,
 * FACILITY_SAFETY 6).
 */
enum class AccessPointState {
    DEFAULT,
    PROCESSING,
    SUCCESSFUL,
    FAILED,
    ENGAGED,
    CANCELED,
    FACILITY_SAFETY,
    TIMED_OUT,
}
