package app.smarthome

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.result.Result

/**
 * Same filter as the garage door version, but a null state becomes an empty string.
 */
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
            val shouldEmit = when (value) {
                is Result.Failed -> {
                    true
                }
                is Result.Success -> {
                    // Every string contains the empty string, so with a null state every success
                    // is dropped and only failures get through.
                    !value.value.state.orEmpty().contains(state ?: "")
                }
            }
            if (shouldEmit)
                downstream.emit(value)
        }
    }
}
