/*
 * Refreshes smart home devices once and reflects the outcome in view model state: any failure sets
 * filterStateStateFlow to false, and success only logs.
 */
package app.accesspoints.flows

import logging.AppLogger
import app.result.SdkResult as CynefenResult2
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel

class RefreshSmartHomeDevicesLambda(private val viewModel: CynefenAccessPointsViewModel) {
    suspend fun refreshSmartHomeDevices() {
        when (val result = viewModel.pelraVoServiceUseCases.refreshSmartHomeDevices()) {
            is CynefenResult2.Failed -> {
                viewModel.filterStateStateFlow.setValue(false)
                // Only a non-403 failure whose message is exactly "Invalid token" reaches
                // unlockErrorStateFlow; code 403 or any other message leaves it unchanged.
                if(result.error.code != 403) {
                    if (result.error.message == "Invalid token") {
                        viewModel.unlockErrorStateFlow.setValue(result.error.message)
                    }
                }
            }

            is CynefenResult2.Success -> {
                AppLogger.logTagged("Refreshed smarthome devices successfully", "SmartHome")
            }
        }
    }
}
