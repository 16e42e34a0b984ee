/*
 * Decides whether to show the root-detection alert by building on DetectDeviceIsRootedUseCase's
 * flow. Each upstream value goes through ShouldShowAlertFlowMapper. False stays false. True
 * triggers a fetch of alert values and emits their alertActive setting, or false if the fetch
 * fails.
 */
package drabetra

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import app.repository.RootDetectRepository
import app.result.Result

class ShouldShowRootDetectAlertUseCase(
    val rootedDeviceRepository: RootDetectRepository,
    val detectDeviceIsRootedUseCase: DetectDeviceIsRootedUseCase
) {

    suspend fun execute(): Flow<Boolean> {
        AppLogger.log("Checking if should show root detect alert", tag = "RootDetection")
        return ShouldShowAlertFlow(
            detectDeviceIsRootedUseCase.execute(),
            this
        )
    }

    class ShouldShowAlertFlow(
        private val source: Flow<Boolean>,
        private val useCase: ShouldShowRootDetectAlertUseCase
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(ShouldShowAlertFlowMapper(collector, useCase))
        }

        class ShouldShowAlertFlowMapper(
            private val collector: FlowCollector<Boolean>,
            private val useCase: ShouldShowRootDetectAlertUseCase
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val shouldShowAlert = if (!value) {
                    false
                } else {
                    // The alert values are fetched again for each true upstream value, inside the
                    // collector's coroutine.
                    when (val resultData = useCase.rootedDeviceRepository.getAlertValues()) {
                        is Result.Failed -> {
                            AppLogger.logTagged(
                                "Could not get alert values for root detect -> " +
                                resultData.message,
                                "RootDetection"
                            )
                            // A failed fetch hides the alert instead of raising an error.
                            false
                        }

                        is Result.Success -> resultData.value.alertActive
                    }
                }
                // Emits exactly one value for each upstream value.
                collector.emit(shouldShowAlert)
            }
        }
    }
}
