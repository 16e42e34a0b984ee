/*
 * Receives the outcome of a lock or unlock request for one device. Success is only logged. Failure
 * marks the device FAILED, resumes the waiting coroutine with null, sends an OpenDoor analytics
 * event and resets the filter flag.
 */
package app.accesspoints.flows

import android.os.Bundle
import app.repository.LockRepository
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.LockUnlockResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger
import devicestate.ListItemDeviceActionType as AccessPointAction
import app.state.SmartHomeDeviceState

class LockUnlockCallback(private val viewModel: CynefenAccessPointsViewModel,
                         private val device: BshDevice,
                         private val accessPointCommand: AccessPointAction,
                         private val continuation: CancellableContinuation<Unit?>) : LockRepository.LockCallback {
    override fun onUnlocked(response: LockUnlockResponse) {
        AppLogger.d("Successful API call on lock-unlock smarthome device - response: $response", "SmartHome")
    }

    override fun onFailed(error: CynefenError) {
        AppLogger.d("Failed API call on lock-unlock smarthome device - error: ${error.message}", "SmartHome")
        viewModel.updateSmartHomeDeviceState(device, SmartHomeDeviceState.FAILED, accessPointCommand)
        // Resumes with null so the suspended caller continues. A CancellableContinuation may be
        // resumed only once, so this failure path must run at most once per request.
        continuation.resume(null)
        val message = error.message
        // The analytics event records the door id, the error status, a User source and the door
        // type.
        val bundle = Bundle()
        bundle.putString("DoorId", device.id.toString())
        bundle.putString("Status", "Error: $message")
        bundle.putString("Source", "User")
        bundle.putString("DoorType", device.type)
        viewModel.cynefenFirebaseAnalytics.logEvent(bundle, "OpenDoor")
        viewModel.filterStateStateFlow.value = false
    }
}
