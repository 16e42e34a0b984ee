/*
 * Turns a stream of load results into a plain stream of access point lists. Collecting it collects
 * the upstream through a Collector, which unwraps each result before passing it on.
 */
package app.unlock

import app.result.Result
import com.cynefen.pass.models.AccessPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccessPointsFlow(private val upstream: Flow<Result<List<AccessPoint>>>) : Flow<List<AccessPoint>> {

    override suspend fun collect(collector: FlowCollector<List<AccessPoint>>) {
        upstream.collect(Collector(collector))
    }

    class Collector(private val wrapped: FlowCollector<List<AccessPoint>>) :
        FlowCollector<Result<List<AccessPoint>>> {

        override suspend fun emit(value: Result<List<AccessPoint>>) {
            // A failure becomes an empty list, so downstream collectors cannot tell a failed load
            // from having no access points.
            val accessPoints = when (value) {
                is Result.Failed -> emptyList()
                is Result.Success -> value.value
            }
            wrapped.emit(accessPoints)
        }
    }
}
