/*
 * Wraps a stream of recently used doors. Each list it emits keeps only the doors whose latest
 * timestamp is less than a week old, measured against the clock at the moment of that emission.
 */
package app.unlock

import com.cynefen.pass.models.RecentlyUsedDoor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

class RecentlyUsedDoorsFlow(
    private val source: Flow<List<RecentlyUsedDoor>>,
    private val filter: GetFilteredRecentlyUsedDoorsUseCase
) : Flow<List<RecentlyUsedDoor>> {

    override suspend fun collect(collector: FlowCollector<List<RecentlyUsedDoor>>) {
        source.collect(Collector(collector, filter))
    }

    class Collector(
        private val wrapped: FlowCollector<List<RecentlyUsedDoor>>,
        private val filter: GetFilteredRecentlyUsedDoorsUseCase
    ) : FlowCollector<List<RecentlyUsedDoor>> {

        override suspend fun emit(value: List<RecentlyUsedDoor>) {
            // Keeps only doors used within the last week (604800000 ms)
            val filteredDoorsList = buildList {
                value.forEach {
                    // last() treats the final timestamp as the most recent, so the list is
                    // expected in ascending order, and an empty list makes last() throw
                    // NoSuchElementException.
                    val mostRecentTimestampValue = it.timestamps.last()
                    // A door last used exactly seven days ago gives a difference of 604800000 and
                    // is dropped. One used six days ago is kept.
                    if (Date().time - mostRecentTimestampValue < 604800000L) {
                        add(it)
                    }
                }
            }
            wrapped.emit(filteredDoorsList)
        }
    }
}
