/*
 * Turns the Bluetooth, location and network status into the list of home-screen warnings. The
 * caller passes those three values, and the door Bluetooth flag and the passes come from
 * deviceFlowCombiner. Each warning is checked on its own and added in the order Bluetooth,
 * network, location.
 */
package domain.homescreen

import android.os.Build
import logging.AppLogger
import network.NetworkStatus as NetworkState
import com.cynefen.pass.models.WarningHomeScreenType
import com.cynefen.sdk.enums.DoorType

private const val TAG = "InAppWarnings"

/**
 * Calculates the in-app warnings to display.
 *
 * @param deviceFlowCombiner Source of the bluetooth door check and the user's passes.
 */
internal class CountWarningsContinuation(private val deviceFlowCombiner: DeviceFlowCombiner) :
    suspend (Boolean, Boolean, NetworkState) -> List<WarningHomeScreenType> {
    override suspend operator fun invoke(
        isBluetoothEnabled: Boolean,
        isLocationEnabled: Boolean,
        networkState: NetworkState
    ): List<WarningHomeScreenType> {
        AppLogger.logDebug("Bluetooth: $isBluetoothEnabled, Location: $isLocationEnabled, Network: $networkState", TAG)
        val networkConnected = when (networkState) {
            NetworkState.Connected -> true
            NetworkState.Disconnected -> false
        }
        val hasBluetoothDoorEnabled = deviceFlowCombiner.favoriteSource.atLeastOneDoorHasBluetooth()
        AppLogger.logDebug("At least one door has bluetooth: $hasBluetoothDoorEnabled", TAG)

        val passes = deviceFlowCombiner.userSource.loadCredentials()
        // True when some pass has only WAVELYNX access points across all its sites. A pass with no
        // sites also counts, since all on an empty list is true.
        val allWavelynxDoors = passes.any { pass ->
            pass.sites.all { site ->
                site.accessPoints.all { it.doorType == DoorType.WAVELYNX }
            }
        }
        val smartBuildingSetting = passes.any { pass -> pass.sites.any { it.isHasTrustedNetwork } }

        val sendList = buildList {
            if (hasBluetoothDoorEnabled && !isBluetoothEnabled) {
                add(WarningHomeScreenType.BluetoothWarningType)
            }
            // For example, being offline with one all-WAVELYNX pass gives no network warning.
            if (!allWavelynxDoors && !networkConnected) {
                add(WarningHomeScreenType.NetworkWarningType)
            }
            // Android S is API 31. So with location off, a device on API 30 always gets the
            // warning, while a newer one gets it only if some site has isHasTrustedNetwork.
            if (!isLocationEnabled && (smartBuildingSetting || Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
                add(WarningHomeScreenType.LocationWarningType)
            }
        }

        return sendList
    }
}
