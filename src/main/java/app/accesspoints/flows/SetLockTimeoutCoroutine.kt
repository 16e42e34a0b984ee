/*
 * Waits for a smart home device to report a state different from the one it had when an action
 * started. Completion marks the action SUCCESSFUL, stores the door as recently used, may log an
 * OpenDoor analytics event and bumps a stored open counter. A 20-second timeout or any other
 * failure marks it FAILED. The filter state flag is reset to false on every path, and cancellation
 * is always rethrown.
 */
package app.accesspoints.flows

import android.os.Bundle
import app.push.firebase.EncryptedSharedPreferencesStore as CynefenPreferences
import app.result.Result
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import devicestate.ListItemDeviceActionType as AccessPointAction
import app.state.SmartHomeDeviceState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import logging.AppLogger

object SetLockTimeoutCoroutine {
    /**
     * Fire-and-forget: the wait runs in the caller's scope, so cancelling that scope cancels the
     * wait.
     */
    fun start(
        scope: CoroutineScope,
        action: AccessPointAction,
        current: BshDevice,
        model: CynefenAccessPointsViewModel
    ) {
        scope.launch { lockTimeoutSyncCoroutine(action, current, model) }
    }

    /**
     * Wraps the repository's device flow so that every collection passes through the state filter
     * below.
     */
    private class DeviceListFlow(
        private val source: Flow<List<BshDevice>>,
        private val id: BshDevice
    ) : Flow<List<BshDevice>> {
        override suspend fun collect(collector: FlowCollector<List<BshDevice>>) {
            source.collect(DeviceStateFilterCollector(collector, id))
        }
    }

    // Passes on only those lists in which the device's state differs from the given one.
    private class DeviceStateFilterCollector(
        private val collector: FlowCollector<List<BshDevice>>,
        private val id: BshDevice
    ) : FlowCollector<List<BshDevice>> {
        override suspend fun emit(value: List<BshDevice>) {
            // Devices are matched by id. For example, a list where the device's state is still the
            // starting state is dropped, and a list without the device at all is dropped too.
            val other = value.firstOrNull { it.id == id.id }
            if (other != null && other.state != id.state) {
                collector.emit(value)
            }
        }
    }

    private suspend fun lockTimeoutSyncCoroutine(
        action: AccessPointAction,
        current: BshDevice,
        model: CynefenAccessPointsViewModel
    ) {
        runCatching {
            // Suspends for at most 20000 ms until the first list in which the device's state has
            // changed.
            withTimeout(20000L) { deviceListFetchCoroutine(model, current) }
        }.onFailure { throwable ->
            when (throwable) {
                is TimeoutCancellationException, !is CancellationException -> {
                    model.updateSmartHomeDeviceStateWithDelay(
                        current,
                        SmartHomeDeviceState.FAILED,
                        action
                    )
                    model.filterStateStateFlow.setValue(false)
                }
            }
            if (throwable is CancellationException) {
                model.filterStateStateFlow.setValue(false)
                throw throwable
            }
        }.onSuccess {
            // The id is needed for the recently-used door entry; a null id skips it.
            model.updateSmartHomeDeviceStateWithDelay(current, SmartHomeDeviceState.SUCCESSFUL, action)
            val id = current.id
            if (id != null) {
                val result =
                    model.onairUseCases.addRecentlyUsedDoorUseCase(id)
                when (result) {
                    is Result.Failed -> {
                        AppLogger.log(
                            "storeSmarthomeDeviceLastAccess: " + result.message,
                            "DevicesProcessing"
                        )
                    }

                    is Result.Success -> {}
                }
            }

            // The flag becomes true when the commercial device list still holds this device with
            // its starting state. The analytics event is logged only when no such entry exists.
            var hasChanged = false
            for (device in model.commercialDevicesState.value) {
                if (device is ListItemDevice.ListItemSmartHomeDevice && device.bshDevice.id == current.id && device.bshDevice.state == current.state) {
                    hasChanged = true
                    break
                }
            }
            if (!hasChanged) {
                val bundle = Bundle()
                bundle.putString("DoorId", current.id.toString())
                bundle.putString("Status", "Success")
                bundle.putString("Source", "User")
                bundle.putString("DoorType", current.type)
                model.cynefenFirebaseAnalytics.logEvent(bundle, "OpenDoor")
            }
            // Reads the stored count, defaulting to 0, and adds one, so a stored 4 becomes 5.
            // Missing preferences throw instead of skipping the count.
            val timesOpened = (CynefenPreferences.sharedPreferences
                ?: throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate."))
                .getInt("TIMES_DOORS_OPENED_KEY", 0) + 1
            CynefenPreferences.sharedPreferences?.edit()?.apply {
                putInt("TIMES_DOORS_OPENED_KEY", timesOpened)
                apply()
            } ?: run {
                throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")
            }
            // On success the filter flag is cleared only after all the bookkeeping above.
            model.filterStateStateFlow.setValue(false)
        }
    }

    private suspend fun deviceListFetchCoroutine(
        model: CynefenAccessPointsViewModel,
        current: BshDevice
    ): List<BshDevice> {
        val currentDevicesStateFlow =
            model.pelraVoServiceUseCases.smartHomeDeviceRepository.getDeviceFlow()
        // first() stops collecting the repository flow as soon as one filtered list arrives.
        return DeviceListFlow(currentDevicesStateFlow, current).first()
    }
}
