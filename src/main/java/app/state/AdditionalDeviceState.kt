/*
 * Only ENGAGED maps to a value; every other door state, null included, gives null, so callers get
 * a nullable extra state.
 */
package app.state

/** A state a home-screen row shows besides its [DeviceState]: a door whose reader is engaged. */
enum class AdditionalDeviceState {
    ENGAGED;

    companion object {
        /** [ENGAGED] for an engaged door, otherwise none. */
        @JvmStatic
        fun fromAccessPointState(state: AccessPointState?): AdditionalDeviceState? =
            if (state == AccessPointState.ENGAGED) ENGAGED else null

        /** Same as [fromAccessPointState]. */
        @JvmStatic
        fun toAdditionalDeviceStateEnum(state: AccessPointState?): AdditionalDeviceState? = fromAccessPointState(state)
    }
}
