/*
 * Filters a device result flow so that failures always pass through. Successes are kept only when
 * the device state differs from a given state, which may be null. Collecting it wraps the
 * downstream collector in a LightStateCollector that decides for each item, using an exact,
 * case-sensitive comparison.
 */
package app.smarthome

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.result.Result

class LightStateFlow(
    private val upstream: Flow<Result<FirebaseSmartHomeDevice>>,
    private val state: String?
) : Flow<Result<FirebaseSmartHomeDevice>> {
    override suspend fun collect(collector: FlowCollector<Result<FirebaseSmartHomeDevice>>) {
        upstream.collect(LightStateCollector(collector, state))
    }

    class LightStateCollector(
        private val downstream: FlowCollector<Result<FirebaseSmartHomeDevice>>,
        private val state: String?
    ) :
        FlowCollector<Result<FirebaseSmartHomeDevice>> {
        override suspend fun emit(value: Result<FirebaseSmartHomeDevice>) {
            // Example: with state "ON", a success reporting "ON" is dropped and one reporting
            // "OFF" is forwarded. A null device state against a null filter is also dropped.
            val shouldEmit = when (value) {
                is Result.Failed -> {
                    // Failures are forwarded unfiltered, so a downstream first() receives an error
                    // rather than waiting for a state change.
                    true
                }
                is Result.Success -> {
                    // A success is dropped only when its state equals the filter state;
                    // a null filter state is compared as the empty string.
                    value.value.state.orEmpty() != state.orEmpty()
                }
            }
            if (shouldEmit)
                downstream.emit(value)
        }
    }
}
