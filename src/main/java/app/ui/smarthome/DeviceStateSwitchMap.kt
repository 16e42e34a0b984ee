/*
 * Turns each enum into a lookup table indexed by ordinal, so Java switch code can branch on small
 * stable codes instead of the enum entries. Each table has one slot per entry and is filled once,
 * when the object initialises. Several types share a code, and the tile treats them as one kind.
 */
package app.ui.smarthome

import app.state.DeviceState
import device.DeviceType

/**
 * The codes the favourite-device tile (FavoriteDeviceBinding) switches on, by enum ordinal.
 *
 * State codes: 1 ready, 2 working, 3 and 5 done (a success, or engaged), 4 failed.
 * Type codes: 0 to 3 the doors (access point, its event, gateway, Wavelynx reader), 4 thermostat,
 * 5 switch, 6 dimmer, 7 flood sensor, 8 lock, 9 garage door (and the other doors it opens), 10
 * window.
 */
object DeviceStateSwitchMap {
    @JvmField
    val deviceStateMap: IntArray = IntArray(DeviceState.entries.size).also { map ->
        for (state in DeviceState.entries) {
            // The when has no else, so adding a DeviceState entry stops compilation until it is
            // given a code here.
            map[state.ordinal] = when (state) {
                DeviceState.DEFAULT -> 1
                DeviceState.PROCESSING -> 2
                DeviceState.SUCCESSFUL -> 3
                DeviceState.FAILED -> 4
                DeviceState.ENGAGED -> 5
            }
        }
    }

    @JvmField
    val deviceTypeMap: IntArray = IntArray(DeviceType.entries.size).also { map ->
        for (type in DeviceType.entries) {
            // The when is exhaustive in the same way: a new DeviceType must be mapped before the
            // code builds.
            map[type.ordinal] = when (type) {
                DeviceType.ACCESS_POINT -> 0
                DeviceType.AP_EVENT -> 1
                DeviceType.GATEWAY -> 2
                DeviceType.WAVELYNX -> 3
                DeviceType.THERMOSTAT -> 4
                DeviceType.SWITCH -> 5
                DeviceType.DIMMER -> 6
                DeviceType.FLOOD_SENSOR -> 7
                // For example, a DEAD_LOCK or GATOR looks up 8, exactly like LOCK, so all three
                // take the lock branch of the tile.
                DeviceType.LOCK, DeviceType.DEAD_LOCK, DeviceType.GATOR -> 8
                DeviceType.GARAGE_DOOR, DeviceType.DOOR, DeviceType.DOOR_OPENER -> 9
                DeviceType.WINDOW -> 10
            }
        }
    }
}
