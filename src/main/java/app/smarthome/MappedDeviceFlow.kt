/*
 * Wraps a FilteredDeviceFlow and re-emits each of its values, replacing them with a fixed earlier
 * result whenever that result failed. collect hands the upstream a MappedDeviceCollector that
 * forwards into the caller's collector. Every upstream emission therefore produces exactly one
 * downstream emission, and nothing is buffered.
 */
package app.smarthome

import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class MappedDeviceFlow(
    private val upstream: FilteredDeviceFlow,
    private val source: Result<FirebaseSmartHomeDevice>
) : Flow<Result<FirebaseSmartHomeDevice>> {
    override suspend fun collect(
        collector: FlowCollector<Result<FirebaseSmartHomeDevice>>
    ) {
        upstream.collect(
            MappedDeviceCollector(
                collector = collector,
                mapSource = source
            )
        )
    }

    private class MappedDeviceCollector(
        private val collector: FlowCollector<Result<FirebaseSmartHomeDevice>>,
        private val mapSource: Result<FirebaseSmartHomeDevice>
    ) : FlowCollector<Result<FirebaseSmartHomeDevice>> {
        override suspend fun emit(value: Result<FirebaseSmartHomeDevice>) {
            // If source failed, every upstream value, success or failure, becomes a failure
            // carrying source's message. Otherwise the upstream value passes through, rebuilt as a
            // new result with the same message or value.
            val updatedResult: Result<FirebaseSmartHomeDevice> = when (mapSource) {
                is Result.Failed<*> -> {
                    Result.Failed<FirebaseSmartHomeDevice>((mapSource as Result.Failed<*>).message)
                }

                is Result.Success<FirebaseSmartHomeDevice> -> {
                    when (value) {
                        is Result.Failed<*> -> {
                            Result.Failed<FirebaseSmartHomeDevice>((value as Result.Failed<*>).message)
                        }

                        is Result.Success<FirebaseSmartHomeDevice> -> {
                            Result.Success<FirebaseSmartHomeDevice>(value.value)
                        }
                    }
                }
            }
            collector.emit(updatedResult)
        }
    }
}
