/*
 * Launches a coroutine in the given scope that reapplies device warnings whenever network,
 * Bluetooth or location state changes. combine waits until each of the three flows has emitted
 * once. After that, any change reruns the lambda with the latest value of all three, replacing
 * mutableDevices atomically through update.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun CollectFlowsCoroutine(
    scope: CoroutineScope,
    viewModel: SiteAccessPointsViewModel
) {
    scope.launch {
        val mergeSettings = viewModel.receiverService
        // re-merge the device list whenever one of the three flags changes
        combine(
            viewModel.isNetworkOnline,
            mergeSettings.bluetoothState,
            mergeSettings.locationState
        ) { flag, firstSetting, secondSetting ->
            viewModel.mutableDevices.update { list ->
                viewModel.solbeVelAndSmarthomeUseCases.handleWarningBasedOnDeviceStateUseCase.applyWarnings(list, flag, firstSetting, secondSetting)
            }
        }.collectLatest { }
    }
}
