/*
 * Keeps the view model's site filter in step with its device list, rebuilding filterState and then
 * setting isLoading on each emission of devicesState. The collection runs until the passed scope
 * is cancelled.
 */
package app.accesspoints.flows

import com.cynefen.pass.models.SiteFilterItem
import com.cynefen.pass.viewmodels.AllDevicesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AllDevicesCollectFlows(
    private val viewModel: AllDevicesViewModel
) {
    fun collectFlows(scope: CoroutineScope) {
        scope.launch {
            viewModel.devicesState.collectLatest { sites ->
                // Replace the filter set with one unselected entry per site
                viewModel.filterState.update { currentFilters ->
                    sites.map { site ->
                        SiteFilterItem(site.id, site.name, false)
                    }.toSet()
                }
                // This reads the filter set written just above, so it counts the new entries:
                // three sites give true, and one site gives false.
                viewModel.isLoading.value = viewModel.filterState.value.size > 1 || false
            }
        }
    }
}
