package app.smarthome

import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// passes Failed results through and drops Success results
// whose state already contains the target state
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
                        // A substring test: target "0" is also contained in a state of "100", so
                        // that emission is dropped.
                        !it.value.state.orEmpty().contains(targetState)
                    }
                }
            }?.let {
               collector.emit(it)
            }
        }
    }
}
