/*
 * Joins two flows with combine: the merged API device list, and the user's names and favourite
 * flags.
 */
package app.smarthome

import app.repository.SmartHomeDeviceRepository
import com.cynefen.pass.models.BshDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The smart-home devices the home and site lists show: the list the smart-home service's API gave,
 * each device with the live state of its property, and the names and favourite flags the user gave
 * them; it emits again whenever any of these changes.
 */
class SmartHomeDeviceFlows(
    val repository: SmartHomeDeviceRepository,
    val smartHomeUseCases: SmartHomeUseCases
) {
    /**
     * Nothing is emitted until both sources have emitted once; after that, each new value from
     * either side reruns the join with the other side's latest value.
     */
    fun devices(): Flow<List<BshDevice>> =
        combine(
            smartHomeUseCases.mergeSmartHomeApiDevicesWithFirebaseUseCase(repository.getDeviceFlow()),
            smartHomeUseCases.getSmartHomeDisplayNameAndFavoriteFirebaseUseCase()
        ) { devices, namesAndFavorites ->
            smartHomeUseCases.combineSmartHomeFavoritesAndDisplayNameFromFirebaseUseCase(devices, namesAndFavorites)
        }
}
