/*
 * Saves an access point's door through the update-door use case's user service, passing the pass
 * and site ids as strings, and reports a failure on the view model's lock error flow.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel

/** Корутина CynefenAccessPointsViewModel.onDoneEditing(): сохраняет дверь точки доступа в базе. */
class DoneEditingJob(
    private val viewModel: CynefenAccessPointsViewModel,
    private val accessPoint: AccessPoint,
) {
    suspend fun run() {
        val result = viewModel.pelraVoServiceUseCases.updateDoorToDatabaseUsecase.userService
            .updateDoorToDatabase(accessPoint.door, accessPoint.passId.toString(), accessPoint.siteId.toString())

        // Only a Failed result is reported, and run returns right after posting it; a success
        // needs no further step.
        if (result is Result.Failed<*>) {
            viewModel.lockErrorStateFlow.postValue(result.message.toString())
            return
        }
    }
}
