package domain.homescreen

import logging.AppLogger
import app.state.AccessPointState
import app.state.AdditionalDeviceState
import app.state.DeviceState
import com.cynefen.pass.models.HomeScreenListDevice

private const val TAG = "SmartHome"

/**
 * Updates the UI state of a specific list device by ID.
 */
internal class ListDeviceUiStateUpdater {


    /**
     * Updates the UI state of a specific list device.
     * This function creates a new list with the updated device state.
     *
     * @param devices List to be updated.
     * @param id The ID of the device to be updated.
     * @param accessPointState The new state of the access point.
     * @return Updated list of devices.
     */
    fun updateListDeviceUiState(
        devices: List<HomeScreenListDevice>,
        id: String?,
        accessPointState: AccessPointState
    ): List<HomeScreenListDevice> {
        AppLogger.logDebug("Updating home screen list device UI state", TAG)

        // Returns a new list and leaves the input unchanged. Only the first device whose id
        // matches is replaced; if none matches, the copy equals the input. deviceState and
        // additionalState both come from accessPointState.
        return devices.toMutableList().apply {
            // Find the index of the device with the given ID.
            indexOfFirst { it.id == id }.takeIf { it != -1 }?.let { index ->
                // Copy the device with the device state and additional device state derived from the access point state.
                set(
                    index,
                    get(index).copy(
                        state = DeviceState.toDeviceStateEnum(accessPointState)
                    ).copy(
                        additionalState = AdditionalDeviceState.toAdditionalDeviceStateEnum(accessPointState)
                    )
                )
            }
        }.toList()
    }
}
