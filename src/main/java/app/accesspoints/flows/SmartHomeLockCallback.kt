/*
 * Lock callback for one device's lock/unlock request. Success only logs the response. Failure
 * marks the device FAILED and cancels the supplied completion job. It also logs an "OpenDoor"
 * analytics event with door id, error status, source and door type, then clears isLoading.
 */
package app.accesspoints.flows

import android.os.Bundle
import app.repository.LockRepository
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.LockUnlockResponse
import kotlinx.coroutines.Job
import logging.logs
import logging.logsException
import app.state.SmartHomeDeviceState

class SmartHomeLockCallback(
    private val viewModel: SiteAccessPointsViewModel,
    private val device: BshDevice,
    private val completion: Job,
) : LockRepository.LockCallback {
    /**
     * Leaves the UI state, isLoading and completion unchanged.
     */
    override fun onUnlocked(response: LockUnlockResponse) {
        "Successful API call on lock-unlock smarthome device - response: $response".logs("SmartHome")
    }

    override fun onFailed(error: CynefenError) {
        "Failed API call on lock-unlock smarthome device - error: ${error.message}"
            .logsException()
        viewModel.updateSmartHomeLockUiState(device, SmartHomeDeviceState.FAILED)
        // Cancels the job passed in, so any coroutine running in it or joined on it stops waiting.
        completion.cancel(null)

        val statusInfo = error.message
        val analyticEvent = Bundle().apply {
            putString("DoorId", device.id.toString())
            // A null error message is written as "Error: null".
            putString("Status", "Error: $statusInfo")
            putString("Source", "User")
            putString("DoorType", device.type)
        }
        viewModel.cynefenFirebaseAnalytics.logEvent(analyticEvent, "OpenDoor")
        viewModel.isLoading.value = false
    }
}
