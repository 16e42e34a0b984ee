/*
 * Toggles a smart-home device through the site view model's toggle use case. Afterwards it clears
 * the loading flag and marks the device's UI state as FAILED or SUCCESSFUL based on the result.
 */
package app.accesspoints.flows

import app.result.Result
import app.state.SmartHomeDeviceState
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel

class SwitchAction(private val device2: BshDevice, private val model: SiteAccessPointsViewModel) {
    suspend fun run() {
        val device = device2
        // A device without an id returns early, leaving the loading flag and UI state unchanged.
        val deviceId = device.id ?: return
        // Only the first listed property is sent, and the current state is lowercased before the
        // toggle call.
        val property = device.property?.get(0)
        val value = device.state?.lowercase()
        when (val result = model.toggleLightUseCase.invoke(deviceId, property, value)) {
            is Result.Failed -> {
                model.isLoading.value = false
                model.updateSmartHomeLockUiState(device, SmartHomeDeviceState.FAILED)
            }
            is Result.Success -> {
                model.isLoading.value = false
                model.updateSmartHomeLockUiState(device, SmartHomeDeviceState.SUCCESSFUL)
            }
        }
    }
}
