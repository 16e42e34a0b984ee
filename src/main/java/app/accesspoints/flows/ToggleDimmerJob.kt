/*
 * Toggles a smart home dimmer through the view model's use case and turns the result into a
 * delayed device state update. A device with no id or no state is skipped without touching the
 * view model. Otherwise, the first property, or null if there is no property list, is passed along
 * with the lowercased state.
 */
package app.accesspoints.flows

import app.result.Result
import devicestate.ListItemDeviceActionType as AccessPointAction
import app.state.SmartHomeDeviceState.FAILED
import app.state.SmartHomeDeviceState.SUCCESSFUL
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel

internal class ToggleDimmerJob(
    private val command: AccessPointAction,
    private val device: BshDevice,
    private val viewModel: CynefenAccessPointsViewModel,
) {
    suspend fun start() {
        val id = device.id ?: return
        val state = device.state?.lowercase() ?: return
        viewModel.smartHomeDevicesUseCases.toggleDimmerUseCase.toggleDimmer(
            id,
            device.property?.get(0),
            state,
        ).apply {
            // Both outcomes clear the filter state flag; they differ only in the state passed with
            // the command.
            when (this) {
                is Result.Failed -> {
                    viewModel.filterStateStateFlow.value = false
                    viewModel.updateSmartHomeDeviceStateWithDelay(device, FAILED, command)
                }

                is Result.Success<*> -> {
                    viewModel.filterStateStateFlow.value = false
                    viewModel.updateSmartHomeDeviceStateWithDelay(device, SUCCESSFUL, command)
                }
            }
        }
    }
}
