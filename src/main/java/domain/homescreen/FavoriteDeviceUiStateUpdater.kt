package domain.homescreen

import logging.AppLogger
import app.state.AccessPointState
import app.state.AdditionalDeviceState
import app.state.DeviceState
import com.cynefen.pass.models.HomeScreenFavoriteDevice

private const val TAG = "DevicesProcessing"

/**
 * Updates the UI state of a favorite device within a list.
 */
internal class FavoriteDeviceUiStateUpdater {

    /**
     * Updates the UI state of a specific favorite device.
     * This function creates a new list with the updated device state.
     *
     * @param devices List to be updated.
     * @param id The ID of the device to be updated.
     * @param accessPointState The new state of the access point.
     * @return Updated list of favorite devices.
     */
    fun updateFavoriteDeviceUiState(
        devices: List<HomeScreenFavoriteDevice>,
        id: String?,
        accessPointState: AccessPointState
    ): List<HomeScreenFavoriteDevice> {
        AppLogger.logDebug("Updating home screen favorite device UI state", TAG)
        // The input list isn't modified. Only the first device whose id matches is updated; with
        // no match, an equal copy comes back. Both states derive from the same accessPointState.
        return devices.toMutableList().apply {
            // Find the index of the device with the given ID.
            this.indexOfFirst { it.id == id }.takeIf { it!= -1 }?.let { index ->
                // Copy the device with the device state and additional device state derived from the access point state.
                set(index, this[index].copy(state = DeviceState.toDeviceStateEnum(accessPointState)).copy(additionalState = AdditionalDeviceState.toAdditionalDeviceStateEnum(accessPointState)))
            }
        }.toList()
    }
}
