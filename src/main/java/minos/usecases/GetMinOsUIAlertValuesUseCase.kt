/*
 * Fetches the minimum-OS alert messages from the repository and logs the outcome under the MinOS
 * tag. A success is handed to the mapper, whose Result is returned unchanged. A failure is
 * returned as a new Failed with the same message.
 */
package minos.usecases

import app.repository.AlertConfigRepository
import app.result.Result
import com.cynefen.pass.models.AppAlertUIModel
import logging.AppLogger

internal class GetMinOsUIAlertValuesUseCase(
    private val minimumOSVersionRepository: AlertConfigRepository,
    private val alertMapper: MapMinOsAlertRemoteValuesToUiModelUseCase
) {
    suspend operator fun invoke(): Result<AppAlertUIModel> {
        return minimumOSVersionRepository.getAlertMessages().let { result ->
            when (result) {
                is Result.Failed -> {
                    AppLogger.log("GetMinOsUIAlertValuesUseCase: ${result.message}", "MinOS")
                    Result.Failed(result.message)
                }

                is Result.Success -> {
                    AppLogger.log("GetMinOsUIAlertValuesUseCase: ${result.value}", "MinOS")
                    alertMapper.mapToAlertUiModel(result.value)
                }
            }

        }
    }
}
