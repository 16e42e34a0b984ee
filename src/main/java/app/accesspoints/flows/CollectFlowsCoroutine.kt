package app.accesspoints.flows

import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Starts a job in scope that lives until scope is cancelled.
 */
internal fun CollectFlowsCoroutine(
    scope: CoroutineScope,
    viewModel: SiteAccessPointsViewModel
) {
    scope.launch {
        val mergeSettings = viewModel.mergeSettings
        // re-merge the device list whenever one of the three flags changes
        combine(
            viewModel.mergeFlag,
            mergeSettings.firstMergeFlag(),
            mergeSettings.secondMergeFlag()
        ) { flag, firstSetting, secondSetting ->
            viewModel.mutableDevices.update { list ->
                viewModel.solbeVelAndSmarthomeUseCases.deviceMerger.merge(list, flag, firstSetting, secondSetting)
            }
        }.collectLatest { }
    }
}
