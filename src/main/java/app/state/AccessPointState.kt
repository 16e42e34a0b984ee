package app.state

/**
 * The state of a door (access point) on screen while it is unlocked: idle, working, the outcome,
 * a reader engaged, the facility safety prompt, or an unlock the user cancelled or that timed out.
 */
enum class AccessPointState {
    DEFAULT,
    PROCESSING,
    SUCCESSFUL,
    FAILED,
    ENGAGED,
    FACILITY_SAFETY,
    CANCELED,
    TIMED_OUT,
}
