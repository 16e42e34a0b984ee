/*
 * Two exhaustive when expressions fold the detailed enums into five row states. They cover every
 * entry plus null, so adding an entry to AccessPointState or SmartHomeDeviceState stops
 * compilation here until it is mapped.
 */
package app.state

/**
 * The state a home-screen device row shows, taken from a door's [AccessPointState] or a
 * smart-home device's [SmartHomeDeviceState].
 */
enum class DeviceState {
    DEFAULT,
    PROCESSING,
    SUCCESSFUL,
    FAILED,
    ENGAGED;

    companion object {
        /** A door's state on the home screen; waiting on the safety prompt is still processing. */
        @JvmStatic
        fun fromAccessPointState(state: AccessPointState?): DeviceState = when (state) {
            AccessPointState.PROCESSING -> PROCESSING
            AccessPointState.SUCCESSFUL -> SUCCESSFUL
            // A timeout looks the same as any failed unlock on the row.
            AccessPointState.FAILED, AccessPointState.TIMED_OUT -> FAILED
            AccessPointState.ENGAGED -> ENGAGED
            AccessPointState.FACILITY_SAFETY -> PROCESSING
            // A cancelled unlock and a missing state both put the row back to idle.
            AccessPointState.DEFAULT, AccessPointState.CANCELED, null -> DEFAULT
        }

        /** Same as [fromAccessPointState]. */
        @JvmStatic
        fun toDeviceStateEnum(state: AccessPointState?): DeviceState = fromAccessPointState(state)

        /** A smart-home device's state on the home screen; a lock shown secured or unsecured is a success. */
        @JvmStatic
        fun from(state: SmartHomeDeviceState?): DeviceState = when (state) {
            // No smart-home state maps to ENGAGED; only doors reach it.
            SmartHomeDeviceState.PROCESSING -> PROCESSING
            // Unlock success and both lock positions all give SUCCESSFUL, so the row state alone
            // cannot tell secured from unsecured.
            SmartHomeDeviceState.SUCCESSFUL, SmartHomeDeviceState.UNLOCK_SUCCESS,
            SmartHomeDeviceState.SECURED, SmartHomeDeviceState.UNSECURED -> SUCCESSFUL
            SmartHomeDeviceState.FAILED, SmartHomeDeviceState.UNLOCK_ERROR -> FAILED
            SmartHomeDeviceState.DEFAULT, null -> DEFAULT
        }

        /** Same as [from]. */
        @JvmStatic
        fun toSmartHomeDeviceState(state: SmartHomeDeviceState?): DeviceState = from(state)
    }
}
