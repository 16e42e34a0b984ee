package app.accesspoints.flows

import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import logging.AppLogger
import app.result.Result

/**
 * Minimum OS alert flow.
 * When shouldShowMinimumOSAlertUseCase emits true, invoke getMinOsUIAlertValuesUseCase; on Failed log error; on Success update minimumOSAlertViewState to show the returned alert.
 */
suspend fun minimumOsAlertCoroutine(viewModel: MainViewModel) {
    // collectLatest cancels any unfinished lookup when a new value arrives, so only the most
    // recent emission can update the alert state.
    viewModel.shouldShowMinimumOSAlertUseCase.invoke().collectLatest {
        // A false emission does nothing; an alert already shown is never hidden here.
        if (!it) return@collectLatest
        when (val result = viewModel.getMinOsUIAlertValuesUseCase.invoke()) {
            is Result.Failed -> {
                AppLogger.log("Error getting minimum OS alert values: ${result.message}", "MinOS")
            }
            is Result.Success -> {
                AppLogger.log("Minimum OS alert values: ${result.value}", "MinOS")
                // update applies the copy atomically against the current state; the first two
                // fields are set positionally, so reordering them in the state class changes this
                // call.
                viewModel._minimumOSAlertState.update { current ->
                    current.copy(true, result.value)
                }
            }
        }
    }
}
