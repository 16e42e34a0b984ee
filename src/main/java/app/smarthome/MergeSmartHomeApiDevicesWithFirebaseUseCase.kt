/*
 * Turns a flow of API device lists into a flow of merged lists, delegating the per-list merge to
 * MergeBshDevicesFlatMapLambda.
 */
package app.smarthome

import com.cynefen.pass.models.BshDevice
import daltevel.DalteVelService
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

/**
 * The smart-home devices the service's API lists, each updated with the live state of its property
 * (see MergeBshDevicesFlatMapLambda); a new API list replaces the previous one.
 */
class MergeSmartHomeApiDevicesWithFirebaseUseCase(val firebaseService: DalteVelService) {
    /**
     * flatMapLatest cancels the running merge for the old list as soon as a new list arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(apiDevices: Flow<List<BshDevice>>): Flow<List<BshDevice>> =
        apiDevices.flatMapLatest { devices -> flow { MergeBshDevicesFlatMapLambda(this@MergeSmartHomeApiDevicesWithFirebaseUseCase)(this, devices) } }
}
