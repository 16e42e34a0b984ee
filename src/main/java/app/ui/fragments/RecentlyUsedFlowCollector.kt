/*
 * Feeds the fragment's recentlyUsedLiveData from two view-model flows while the fragment is at
 * least STARTED. Both collectors run as sibling coroutines, so the list posted last, from either
 * flow, is the one shown. repeatOnLifecycle restarts them on each start and cancels them on stop.
 */
package app.ui.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RecentlyUsedFlowCollector(private val fragment: RecentlyUsedFragment) {

    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                fragment.viewModel.recentlyUsedFlow.collectLatest { data ->
                    // only devices whose type is one of the first four kinds are kept
                    val filteredList = data.map { device ->
                        when (device.type.ordinal) {
                            0, 1, 2, 3,
                            -> {
                                device
                            }

                            else -> {
                                null
                            }
                        }
                    }.filterNotNull().toList()
                    fragment.recentlyUsedLiveData.postValue(filteredList)
                }
            }

            launch {
                // collectLatest drops a pending result when a newer value arrives; null entries
                // are removed before posting.
                fragment.viewModel.accessPointsStateLive.collectLatest { data ->
                    fragment.recentlyUsedLiveData.postValue(data.filterNotNull())
                }
            }

        }

    }
}
