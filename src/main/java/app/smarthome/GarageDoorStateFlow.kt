package app.smarthome

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.result.Result

/**
 * Passes upstream failures through but drops device updates whose state is still the given one,
 * so a collector sees only changes away from that state.
 */
class GarageDoorStateFlow(
    private val upstream: Flow<Result<FirebaseSmartHomeDevice>>,
    private val state: String
) : Flow<Result<FirebaseSmartHomeDevice>> {
    override suspend fun collect(collector: FlowCollector<Result<FirebaseSmartHomeDevice>>) {
        upstream.collect(GarageDoorStateCollector(collector, state))
    }

    class GarageDoorStateCollector(
        private val downstream: FlowCollector<Result<FirebaseSmartHomeDevice>>,
        private val state: String
    ) :
        FlowCollector<Result<FirebaseSmartHomeDevice>> {
        override suspend fun emit(value: Result<FirebaseSmartHomeDevice>) {
            val shouldEmit = when (value) {
                is Result.Failed -> {
                    true
                }
                is Result.Success -> {
                    // The state itself, not a substring of it: "unsecured" contains "secured", so
                    // a substring test took an opened door for one still closed.
                    !value.value.state.orEmpty().equals(state, ignoreCase = true)
                }
            }
            if (shouldEmit)
                downstream.emit(value)
        }
    }
}
