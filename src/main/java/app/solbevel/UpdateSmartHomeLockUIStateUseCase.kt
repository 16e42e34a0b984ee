/*
 * Maps every row: a smart-home row whose device id matches is rebuilt around a data-class copy
 * carrying the new state, and all other rows are reused as they are.
 */
package app.solbevel

import app.state.SmartHomeDeviceState
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.ListItemDevice

/**
 * Sets the lock state a smart-home lock shows in a device list (the site's doors sheet): a new list
 * with the device of the same id copied with [SmartHomeDeviceState]; the input list is left as is.
 */
class UpdateSmartHomeLockUIStateUseCase {
    operator fun invoke(devices: List<ListItemDevice>, device: BshDevice, state: SmartHomeDeviceState): List<ListItemDevice> =
        devices.map {
            // Matching is by id only, so a stale device object still finds its row; if no row
            // matches, the result is equal to the input.
            if (it is ListItemDevice.ListItemSmartHomeDevice && it.bshDevice.id == device.id) {
                ListItemDevice.ListItemSmartHomeDevice(it.bshDevice.copy(smartHomeDeviceState = state))
            } else it
        }
}
