/*
 * Turns a flow of access-point lists into a flow of maps keyed by site ID. Collecting it collects
 * upstream through SiteGroupingCollector, which groups each incoming list and emits one map
 * downstream.
 */
package app.solbevel

import app.unlock.AccessPointsFlow
import com.cynefen.pass.models.AccessPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupAccessPointsBySiteFlow(
    val upstream: AccessPointsFlow,
    val combiner: CombineAccessPointSitesUseCase
) : Flow<Map<String?, List<AccessPoint>>> {

    override suspend fun collect(collector: FlowCollector<Map<String?, List<AccessPoint>>>) {
        upstream.collect(
            SiteGroupingCollector(collector, combiner)
        )
    }

    /**
     * Collects raw AccessPoint lists, groups them by site ID and
     * emits the grouped map downstream.
     */
    class SiteGroupingCollector(
        val downstream: FlowCollector<Map<String?, List<AccessPoint>>>,
        val combiner: CombineAccessPointSitesUseCase
    ) : FlowCollector<List<AccessPoint>> {

        override suspend fun emit(value: List<AccessPoint>) {
            // groupBy keeps keys in first-seen order and keeps element order within each group. A
            // null siteId becomes a null key, and an empty list gives an empty map.
            val grouped = value.groupBy { it.siteId }
            downstream.emit(grouped)
        }
    }
}
