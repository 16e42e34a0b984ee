/*
 * Builds a Flow of decisions on whether to show the minimum-OS alert, driven by the session check
 * on the show-minimum-OS-alert key. AlertFlow wraps that upstream flow and passes its values
 * through AlertFlowCollector, which reads the repository again on every emission. False comes from
 * a false upstream value, a missing or too high stored version, a failed or null API level, or an
 * alert already marked shown. True comes only when the device SDK is below the required level.
 */
package minos.usecases

import android.os.Build
import app.repository.AlertConfigRepository
import app.repository.SessionRepository
import app.result.Result
import app.version.AppVersion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

internal class ShouldShowMinimumOSAlertUseCase(
    private val minimumOSVersionRepository: AlertConfigRepository,
    private val featureFlagsRepository: SessionRepository
) {
    suspend operator fun invoke(): Flow<Boolean> {
        return AlertFlow(
            featureFlagsRepository.validateSession(
                "mobile-pass-show-minimum-os-alert"
            ),
            this
        )
    }

    /**
     * Nothing runs until collection, and each collect call subscribes to the upstream flow with a
     * new collector.
     */
    private class AlertFlow(
        private val flow: Flow<Boolean>,
        private val useCase: ShouldShowMinimumOSAlertUseCase
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(AlertFlowCollector(collector, useCase))
        }
    }

    private class AlertFlowCollector(
        private val collector: FlowCollector<Boolean>,
        private val useCase: ShouldShowMinimumOSAlertUseCase
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {

            // A disabled flag skips all repository reads.
            if (!value) {
                collector.emit(false)
                return
            }

            // No alert when the stored version is missing or newer than this app's version
            val version = useCase.minimumOSVersionRepository.getMinimumAppVersion()
            // Example: a stored "4.18.0" is above 4.17.0, so false is emitted. A stored "4.17.0"
            // or lower goes on to the API-level check.
            if (version == null || AppVersion("4.17.0") < AppVersion(version)) {
                collector.emit(false)
                return
            }

            val shouldShowAlertUseCase = when (val result = useCase.minimumOSVersionRepository.getMinimumApiLevel()) {
                is Result.Failed -> {
                    AppLogger.logException(Throwable(result.message))
                    false
                }
                is Result.Success -> {
                    AppLogger.log("ShouldShowMinimumOSAlertUseCase: ${result.value}", "MinOS")
                    result.value?.let { minOSVersion ->
                        val isAlertEnabled = useCase.minimumOSVersionRepository.isMinimumOsAlertShown(minOSVersion)
                        // Example: a required level of 26 on a device at SDK 24 gives true, unless
                        // the alert for level 26 was already marked shown.
                        return@let if (!isAlertEnabled) {
                            Build.VERSION.SDK_INT < minOSVersion
                        } else {
                            false
                        }

                    } ?: false
                }
            }
            collector.emit(shouldShowAlertUseCase)
        }
    }
}
