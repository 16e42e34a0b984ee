/*
 * Turns the root-check feature flag into a flow that reports whether the device counts as rooted.
 * execute reads the flag's flow from the session repository and wraps it in RootedFlow. When
 * RootedFlow is collected, it sends each flag value through RootedFlowMapper. A false flag comes
 * out as false. A true flag reuses the stored rooted result if the last check is under a day old,
 * or else runs and saves a new check and emits its result.
 */
package drabetra

import app.unlock2.DefaultRootedDeviceRepository
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import app.push.firebase.AndroidIdProvider
import app.repository.RootDetectRepository
import app.result.Result

class DetectDeviceIsRootedUseCase(
    rootedDeviceRepository: DefaultRootedDeviceRepository,
    val featureFlags: DrabeTraFeatureFlags,
    val telemetry: AndroidIdProvider
) {

    /**
     * Exposes the repository through the RootDetectRepository type; RootedFlowMapper reaches it
     * through the use case.
     */
    val rootDetectRepository: RootDetectRepository = rootedDeviceRepository

    suspend fun execute(): Flow<Boolean> {
        AppLogger.log("Getting feature flag for rooted device feature", tag = "RootDetection")
        return RootedFlow(
            featureFlags.featureFlagsRepository.validateSession("mobile-pass-device-rooted-check-enabled"),
            this
        )
    }

    class RootedFlow(
        private val source: Flow<Boolean>,
        private val useCase: DetectDeviceIsRootedUseCase
    ) : Flow<Boolean> {

        /**
         * Nothing runs until collection, and each collect subscribes to the flag source again.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(
                RootedFlowMapper(
                    collector,
                    useCase
                )
            )
        }

        class RootedFlowMapper(
            private val collector: FlowCollector<Boolean>,
            private val useCase: DetectDeviceIsRootedUseCase
        ) : FlowCollector<Boolean> {
            /**
             * Emits exactly one value for each flag value, either through the early return or
             * through the final emit.
             */
            override suspend fun emit(value: Boolean) {
                val isEnabled = if (!value) {
                    false
                } else {
                    AppLogger.log("Detecting if device is rooted", tag = "RootDetection")
                    val rootedDeviceRepository = useCase.rootDetectRepository
                    val rootedData = rootedDeviceRepository.currentData()
                    val lastTimeChecked = rootedData.lastTimeChecked
                    val currentDate = Date().time
                    // 86,400,000 ms. If the last check was at time T and now is T + 3,600,000, the
                    // gap is 3,600,000, which is below this, so the stored value is reused.
                    val dayInMillis: Long = 24 * 60 * 60 * 1000L

                    // Reuse the stored result while the last check is less than a day old
                    if (currentDate - lastTimeChecked < dayInMillis) {
                        AppLogger.log(
                            "Device is rooted: ${rootedData.isDeviceRooted}",
                            tag = "RootDetection"
                        )
                        // Returning here skips the emit at the end, so the cached result is not
                        // emitted twice.
                        return collector.emit(rootedData.isDeviceRooted)
                    } else {
                        // The new check time is stored before saveRootData runs, so it is recorded
                        // whether the save succeeds or fails.
                        rootedDeviceRepository.setRootedTime(Date().time)
                        val result = rootedDeviceRepository.saveRootData()

                        when (result) {
                            is Result.Failed -> {
                                AppLogger.logTagged(
                                    "Could not detect device is rooted -> " +
                                    result.message,
                                    "RootDetection"
                                )
                                // A failed save is reported downstream as not rooted.
                                false
                            }

                            is Result.Success -> {
                                AppLogger.log(
                                    "Device is rooted: ${result.value}",
                                    tag = "RootDetection"
                                )
                                val rooted = result.value

                                // setChecked receives the same value as the rooted result.
                                if (rooted) {
                                    rootedDeviceRepository.setChecked(true)
                                } else {
                                    rootedDeviceRepository.setChecked(false)
                                }

                                rooted
                            }
                        }
                    }
                }
                collector.emit(isEnabled)
            }
        }
    }
}
