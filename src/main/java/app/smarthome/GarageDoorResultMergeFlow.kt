/*
 * Wraps a GarageDoorStateFlow so that each item it lets through is combined with a fixed result
 * obtained before collection starts. Collecting this flow collects the upstream through a merge
 * collector. For each item, that collector forwards either the fixed result's failure or the
 * item's own success or failure.
 */
package app.smarthome

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.result.Result

class GarageDoorResultMergeFlow(
    private val upstream: GarageDoorStateFlow,
    private val otherResult: Result<*>
) : Flow<Result<FirebaseSmartHomeDevice>> {
    override suspend fun collect(collector: FlowCollector<Result<FirebaseSmartHomeDevice>>) {
        upstream.collect(GarageDoorResultMergeCollector(collector, otherResult))
    }

    class GarageDoorResultMergeCollector(
        private val downstream: FlowCollector<Result<FirebaseSmartHomeDevice>>,
        private val otherResult: Result<*>
    ) :
        FlowCollector<Result<FirebaseSmartHomeDevice>> {
        override suspend fun emit(value: Result<FirebaseSmartHomeDevice>) {
            // A failed otherResult wins over every item. For example, with otherResult
            // Failed("x"), an upstream Success still becomes Failed("x"). The item's own outcome
            // is copied only when otherResult succeeded.
            val result: Result<FirebaseSmartHomeDevice> = when (otherResult) {
                is Result.Failed -> Result.Failed(otherResult.message)
                is Result.Success -> {
                    when (value) {
                        is Result.Failed -> Result.Failed(value.message)
                        is Result.Success -> Result.Success(value.value)
                    }
                }
            }
            downstream.emit(result)
        }
    }
}
