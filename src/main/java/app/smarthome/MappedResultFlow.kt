/*
 * Re-emits every value from any upstream flow of device results, gated by a fixed result given at
 * construction. collect wraps the downstream collector in a MappedResultCollector. There is one
 * downstream emission per upstream emission, and nothing is held between them.
 */
package app.smarthome

import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedResultFlow(
    private val upstream: Flow<Result<FirebaseSmartHomeDevice>>,
    private val mapSource: Result<FirebaseSmartHomeDevice>
) : Flow<Result<FirebaseSmartHomeDevice>> {
    override suspend fun collect(
        collector: FlowCollector<Result<FirebaseSmartHomeDevice>>
    ) {
        upstream.collect(
            MappedResultCollector(
                collector = collector,
                mapSource = mapSource
            )
        )
    }

    private class MappedResultCollector(
        private val collector: FlowCollector<Result<FirebaseSmartHomeDevice>>,
        private val mapSource: Result<FirebaseSmartHomeDevice>
    ) : FlowCollector<Result<FirebaseSmartHomeDevice>> {
        override suspend fun emit(value: Result<FirebaseSmartHomeDevice>) {
            // A failed mapSource turns every upstream value into a failure with mapSource's
            // message; for example, mapSource Failed("x") with upstream Success(device) emits
            // Failed("x"). A successful mapSource lets each upstream value through, rebuilt as a
            // new Failed or Success.
            when (mapSource) {
                is Result.Failed<*> -> {
                    collector.emit(
                        Result.Failed<FirebaseSmartHomeDevice>((mapSource as Result.Failed<*>).message)
                    )
                }

                is Result.Success<*> -> {
                    val updatedResult: Result<FirebaseSmartHomeDevice> = when (value) {
                        is Result.Failed<*> -> {
                            Result.Failed<FirebaseSmartHomeDevice>((value as Result.Failed<*>).message)
                        }

                        is Result.Success<FirebaseSmartHomeDevice> -> {
                            Result.Success<FirebaseSmartHomeDevice>(value.value)
                        }
                    }
                    collector.emit(updatedResult)
                }
            }
        }
    }
}
