/*
 * Records that the minimum-OS alert was shown, keyed by the minimum API level the repository
 * currently reports. A repository failure or a null level is logged as an exception and returned
 * as Failed.
 */
package minos.usecases

import app.repository.AlertConfigRepository
import app.result.Result
import logging.AppLogger

internal class SetMinimumOSAlertShownUseCase(
    private val minimumOSVersionRepository: AlertConfigRepository
) {
    suspend operator fun invoke(): Result<Unit> {
        return minimumOSVersionRepository.getMinimumApiLevel().let { result ->
            when (result) {
                is Result.Failed -> {
                    AppLogger.logException(Throwable(result.message))
                    Result.Failed(result.message)
                }

                is Result.Success -> {
                    // On success, the repository's own Result from setMinimumOsAlertShown is
                    // returned as is.
                    result.value?.let { minOsVersion ->
                        minimumOSVersionRepository.setMinimumOsAlertShown(minOsVersion)
                    } ?: run {
                        AppLogger.logException(Throwable("Failed to set the minimum OS alert was shown"))
                        Result.Failed("Failed to set the minimum OS alert was shown")
                    }
                }
            }
        }
    }
}
