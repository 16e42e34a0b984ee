/*
 * Combines each device result let through by a LightStateFlow with a result that was fixed
 * beforehand. Collecting this flow routes the upstream through a merge collector. A failed fixed
 * result replaces every item with its own message; otherwise each item passes on as its own
 * success or failure.
 */
package app.smarthome

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.result.Result

class LightResultMergeFlow(
    private val upstream: LightStateFlow,
    private val otherResult: Result<*>
) : Flow<Result<FirebaseSmartHomeDevice>> {
    override suspend fun collect(collector: FlowCollector<Result<FirebaseSmartHomeDevice>>) {
        upstream.collect(LightResultMergeCollector(collector, otherResult))
    }

    class LightResultMergeCollector(
        private val downstream: FlowCollector<Result<FirebaseSmartHomeDevice>>,
        private val otherResult: Result<*>
    ) :
        FlowCollector<Result<FirebaseSmartHomeDevice>> {
        override suspend fun emit(value: Result<FirebaseSmartHomeDevice>) {
            // Example: with otherResult Success(true), an upstream Failed("y") stays Failed("y").
            // With otherResult Failed("z"), even an upstream Success becomes Failed("z").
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
