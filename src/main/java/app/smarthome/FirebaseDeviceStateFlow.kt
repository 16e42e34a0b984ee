package app.smarthome

import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// passes Failed results through and drops Success results
// whose state is still the target state
class FirebaseDeviceStateFlow(
    private val upstream: Flow<Result<FirebaseSmartHomeDevice>>,
    val targetState: String
) : Flow<Result<FirebaseSmartHomeDevice>> {
    override suspend fun collect(collector: FlowCollector<Result<FirebaseSmartHomeDevice>>) {
        upstream.collect { smartHomeResult ->
            when (smartHomeResult) {
                is Result.Failed -> {
                    smartHomeResult
                }
                is Result.Success -> {
                    smartHomeResult.takeIf {
                        // The state itself, not a substring of it: a dimmer turned on from "0"
                        // reports "100", which contains "0".
                        !it.value.state.orEmpty().equals(targetState, ignoreCase = true)
                    }
                }
            }?.let {
               collector.emit(it)
            }
        }
    }
}
