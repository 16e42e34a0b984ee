package domain.homescreen

import logging.AppLogger
import app.state.DeviceState
import app.state.SmartHomeDeviceState
import com.cynefen.pass.models.HomeScreenListDevice

private const val TAG = "SmartHome"

/**
 * Use case for updating a specific list smart home device UI state by ID.
 */
internal class SmartHomeListDeviceUiStateUpdater {


    /**
     * Updates the UI state of a specific list smart home device.
     * This function creates a new list with the updated device state.
     *
     * @param devices List to be updated.
     * @param id The ID of the device to be updated.
     * @param smartHomeDeviceState The new state of the smart home device.
     * @return Updated list of devices.
     */
    fun updateListBshDeviceUiState(
        devices: List<HomeScreenListDevice>,
        id: String?,
        smartHomeDeviceState: SmartHomeDeviceState
    ): List<HomeScreenListDevice> {
        AppLogger.logDebug("Updating home screen list BSH device UI state", TAG)

        // Works on a copy, so the caller's list isn't changed. Only the first device with a
        // matching id is updated; with no match, an equal list is returned. Only deviceState
        // changes; additionalState is kept.
        return devices.toMutableList().apply {
            // Find the index of the device with the given ID.
            indexOfFirst { it.id == id }.takeIf { it != -1 }?.let { index ->
                // Copy the device with the device state derived from the smart home device state.
                set(
                    index,
                    get(index).copy(
                        state = DeviceState.toSmartHomeDeviceState(
                            smartHomeDeviceState
                        )
                    )
                )
            }
        }.toList()
    }
}
