package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import logging.AppLogger

/**
 * Checks if the device is rooted and performs necessary actions such as sign out.
 */
suspend fun MainViewModel.checkDeviceRooted() {
    // Collecting suspends for as long as the alert flow keeps emitting, so the rooted check runs
    // again on every emitted true.
    return shouldShowRootDetectAlertUseCase.execute().collect {
        if (it) {
            logRootedDeviceUseCase.execute()

            // App data is cleared before the alert values are fetched, so the cleanup happens even
            // when fetching them fails.
            cleanupApplicationDataForRootedDeviceUseCase.execute()

            when (val result = rootedDeviceAlertUseCase.invoke()) {
                is Result.Success -> {
                    _rootedDeviceAlertState.update { current ->
                        current.copy(
                            shouldShow = true,
                            appAlertUIModel = result.value
                        )
                    }
                }

                is Result.Failed -> AppLogger.errorHandler(
                    "RootDetection",
                    "Error getting rooted device alert values: " + result.message
                )
            }
        }

    }
}
