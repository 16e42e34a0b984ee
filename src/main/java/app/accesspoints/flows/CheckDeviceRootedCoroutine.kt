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

            // The alert values are read before the app data is cleared (the clean-up removes what
            // they are read from); the clean-up happens even when reading them fails.
            val alert = rootedDeviceAlertUseCase.invoke()
            cleanupApplicationDataForRootedDeviceUseCase.execute()

            when (val result = alert) {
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
