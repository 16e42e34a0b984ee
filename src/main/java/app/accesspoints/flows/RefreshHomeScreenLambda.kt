/*
 * Keeps filterState in step with the access-point flow: each emitted list is filtered and stored,
 * and collectLatest drops unfinished work when a newer list arrives.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import kotlinx.coroutines.flow.collectLatest

class RefreshHomeScreenLambda(private val viewModel: CynefenAccessPointsViewModel) {
    suspend fun refreshHomeScreenState() {
        viewModel.mergedUseCases.accessPointsRepository.accessPointsFlow().collectLatest { accessPoints ->
            viewModel.filterState.setValue(viewModel.homeScreenUseCases.accessPointsFilter.filterAccessPoints(accessPoints))
        }
    }
}
