package domain.homescreen

import logging.AppLogger
import app.push.firebase.EncryptedSharedPreferencesStore as AuthRepository
import state.HomeScreenMode as HomeScreenState
import app.unlock.AnyBluetoothDoorCheck
import app.unlock.ResultWrapper
import com.cynefen.pass.models.ListItemDevice

private const val TAG = "DevicesProcessing"

/**
 * Use case for determining the home screen state based on user data.
 */
internal class HomeScreenStateDeterminer(
    private val preferences: AuthRepository,
    private val deviceFilterChecker: AnyBluetoothDoorCheck,
    private val recentDevicesRepository: ResultWrapper
) {

    /**
     * Determines the home screen state considering authentication, Bluetooth devices and recent devices.
     *
     * @return [HomeScreenState] which represents the state of the home screen.
     */
    fun determineState(devices: List<ListItemDevice>): HomeScreenState {
        AppLogger.logDebug("Determining home screen state", TAG)
        // Branches are checked in order, so a stored smart home token wins over Bluetooth doors,
        // recents and the device list; EMPTY only when all fail.
        return when {
            // Only the key's presence counts, not its value.
            preferences.sharedPreferences().contains("SMART_HOME_AUTHENTICATION_TOKEN") -> HomeScreenState.SMART_HOME
            deviceFilterChecker.hasBluetoothDoors(devices) -> HomeScreenState.MAGIC_BUTTON
            recentDevicesRepository.result.recentlyUsedDoors.isNotEmpty() -> HomeScreenState.RECENTS
            devices.isNotEmpty() -> HomeScreenState.ALL_DOORS
            else -> HomeScreenState.EMPTY
        }
    }
}
