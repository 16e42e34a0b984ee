/*
 * Toggles a garage door through the view model's use case and turns the result into a delayed
 * device state update. Only the id is required, so a missing state is passed on as null. Both
 * outcomes clear the filter state flag and record either FAILED or SUCCESSFUL for this command.
 */
package app.accesspoints.flows

import app.result.Result
import devicestate.ListItemDeviceActionType as AccessPointAction
import app.state.SmartHomeDeviceState.FAILED
import app.state.SmartHomeDeviceState.SUCCESSFUL
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel

internal class ToggleGarageDoorJob(
    private val command: AccessPointAction,
    private val device: BshDevice,
    private val viewModel: CynefenAccessPointsViewModel,
) {
    suspend fun start() {
        val id = device.id ?: return
        viewModel.toggleGarageDoorUseCase(
            id,
            device.property?.get(0),
            device.state?.lowercase(),
        ).apply {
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
