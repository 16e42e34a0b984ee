/*
 * Replaces one favorite's displayed state with a value converted from a smart-home device state,
 * working on a copy so the caller's list is never modified.
 */
package domain.homescreen

import logging.AppLogger
import app.state.DeviceState
import app.state.SmartHomeDeviceState
import com.cynefen.pass.models.HomeScreenFavoriteDevice

/**
 * File-private tag, so this updater's debug log is grouped under SmartHome.
 */
private const val TAG = "SmartHome"

/**
 * Use case for updating a specific favorite smart home device UI state by ID.
 */
internal class SmartHomeFavoriteDeviceUiStateUpdater {

    /**
     * Gives a copy of the favorites with the first device whose id matches set to the state
     * derived from the smart home device state; the list passed in is not changed, and with no
     * match an equal list comes back. Only the device state changes.
     */
    fun updateFavoriteBshDeviceUiState(
        devices: List<HomeScreenFavoriteDevice>,
        id: String?,
        smartHomeDeviceState: SmartHomeDeviceState
    ): List<HomeScreenFavoriteDevice> {
        // Logged on every call, including calls where no id matches.
        AppLogger.logDebug("Updating home screen favorite BSH device UI state", TAG)
        return devices.toMutableList().apply {
            // indexOfFirst gives -1 when nothing matches, and takeIf turns that into null so set
            // is skipped; with duplicate ids only the first is replaced, and Kotlin == treats two
            // nulls as equal.
            indexOfFirst { it.id == id }.takeIf { it != -1 }?.let { index ->
                set(index, get(index).copy(state = DeviceState.toSmartHomeDeviceState(smartHomeDeviceState)))
            }
        }.toList()
    }
}
