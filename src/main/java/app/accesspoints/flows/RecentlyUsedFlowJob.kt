/*
 * Watches the recently-used doors flow and mirrors whether that list is empty into a view-model
 * flag. The outer job launches collection in the scope it is given. A nested job collects the flow
 * into a collector that updates the flag on every emission.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.RecentlyUsedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecentlyUsedFlowJob(private val scope: CoroutineScope, private val model: RecentlyUsedViewModel) {
    fun run() {
        // run does not wait for collection. Collection lasts as long as the flow emits and the
        // scope stays active.
        scope.launch {
            RecentlyUsedCollectJob(model).run()
        }
    }

    class RecentlyUsedCollectJob(private val model: RecentlyUsedViewModel) {
        suspend fun run() {
            // Each list emitted by the flow replaces the flag's value, so the flag reflects only
            // the latest list.
            model.onairUseCases.getRecentlyUsedDoorsFlowUseCase()
                .collect(RecentlyUsedEmptyCollector(model))
        }

        class RecentlyUsedEmptyCollector(private val model: RecentlyUsedViewModel) :
            FlowCollector<List<*>> {
            override suspend fun emit(value: List<*>) {
                // The flag follows the list: set while it is empty, cleared once it holds doors.
                model.isRecentlyUsedVisible.update { value.isEmpty() }
            }
        }


    }
}
