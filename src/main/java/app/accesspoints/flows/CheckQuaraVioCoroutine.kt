/*
 * Fetches one access point's reader commands and, when they include an arm command for it, marks
 * the view model as refreshing and publishes that command's name; a failed fetch changes no state.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.sdk.onair.model.CynefenReaderCommand
import u8.ReaderCommand

/**
 * Checks reader commands and updates event state if a matching arm command is found.
 */
suspend fun CynefenAccessPointsViewModel.checkQuaraVio(accessPointId: String) {
    when (val result: Result<List<CynefenReaderCommand>> =
        getQuaraVioUseCase.fetchQuaraVio(accessPointId)) {
        is Result.Failed -> {
            Result.Failed<Unit>(result.message)
        }

        is Result.Success -> {
            val deviceCommand: CynefenReaderCommand? =
                getReaderCommandFromListUseCase(
                        accessPointId,
                        ReaderCommand.READER_COMMAND_ARM,
                        result.value
                    )
            // A null lookup result, meaning no arm command for this access point, sets neither
            // value.
            deviceCommand?.let {
                _isRefreshing.value = true
                _deviceName.value = it.name
            }
        }
    }
}
