package app.smarthome

import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes through every upstream failure, but drops successes until the device state is
 * deviceState, so a collector sees errors immediately.
 */
class FilteredDeviceFlow(
    private val upstream: Flow<Result<FirebaseSmartHomeDevice>>,
    private val deviceState: String,
) : Flow<Result<FirebaseSmartHomeDevice>> {
    override suspend fun collect(collector: FlowCollector<Result<FirebaseSmartHomeDevice>>) {
        // Each collection wraps the caller's collector anew, so collecting twice starts two
        // independent upstream collections.
        upstream.collect(FilteredDeviceCollector(collector, deviceState))
    }

    private class FilteredDeviceCollector(
        private val collector: FlowCollector<Result<FirebaseSmartHomeDevice>>,
        private val deviceState: String,
    ) : FlowCollector<Result<FirebaseSmartHomeDevice>> {
        override suspend fun emit(value: Result<FirebaseSmartHomeDevice>) {
            // Failures always pass; successes only once the device reports the expected state.
            val shouldEmit: Boolean = when (value) {
                is Result.Failed -> true
                is Result.Success -> value.value.state.orEmpty().equals(deviceState, ignoreCase = true)
            }

            if (shouldEmit) {
                collector.emit(value)
            }
        }
    }
}
