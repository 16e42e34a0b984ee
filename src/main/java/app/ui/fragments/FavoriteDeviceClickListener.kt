/*
 * Turns a tap on a home-screen favorite into a device action through the fragment's
 * AccessPointsViewModel. The work runs in a coroutine on the fragment's view lifecycle scope. Taps
 * do anything only while the magic button is in its DEFAULT state. The device type ordinal picks
 * the branch: the access-point branch unlocks the device as a USER, while the other branch hands
 * the device to the smart-home click handler. Both branches resolve the ID against the current
 * snapshot of allDevicesStateFlow.
 */
package app.ui.fragments

import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.models.HomeScreenFavoriteDevice
import kotlinx.coroutines.launch
import logging.AppLogger
import app.model.AccessPointRole
import app.smarthome.findBshDeviceById
import app.state.AccessPointState
import devicestate.ListItemDeviceActionType
import app.adapters.FavoriteDeviceAdapter

/**
 * Click listener for the favorite device adapter for the Home screen.
 */
class FavoriteDeviceClickListener(private val fragment: HomeFragment) :
    FavoriteDeviceAdapter.OnDeviceClickListener {
    override fun onDeviceClicked(devicesList: HomeScreenFavoriteDevice) {
        // Reading viewLifecycleOwner requires the fragment to have a view. The launched coroutine
        // is cancelled when that view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            if (fragment.homeViewModel.magicButtonState.value == AccessPointState.DEFAULT) {
                val accessPointsViewModel =
                    fragment.accessPointsViewModel
                val activity = fragment.requireActivity()

                // the first three device types are looked up as access points
                if (devicesList.type.ordinal in 0..2) {
                    // If no access point matches the door ID, nothing is unlocked and the miss is
                    // only logged.
                    accessPointsViewModel.onairUseCases.getAccessPointByDoorIdUseCase(
                        devicesList.id, accessPointsViewModel.allDevicesStateFlow.value
                    )?.let { accessPoint ->
                        accessPointsViewModel.onUnlockAccessPoint(
                            accessPoint,
                            AccessPointRole.USER,
                            ListItemDeviceActionType.HOME_FAVORITES_LIST,
                            activity = activity
                        )
                    }
                        ?: AppLogger.log(
                            "Failed to execute unlock Access Point because of missing id.",
                            "DevicesProcessing"
                        )
                } else {
                    // The lookup result goes to onSmartHomeDeviceClicked exactly as returned, with
                    // no check in between.
                    val device = findBshDeviceById(
                        devicesList.id, accessPointsViewModel.allDevicesStateFlow.value
                    )
                    accessPointsViewModel.onSmartHomeDeviceClicked(
                        device,
                        ListItemDeviceActionType.HOME_FAVORITES_LIST
                    )
                }

            }
        }
    }
}
