package app.accesspoints.flows

import com.cynefen.pass.models.AppUpdateViewState
import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.flow.update

/**
 * Check if the app update is available or not
 * */
suspend fun MainViewModel.onCheckAppUpdate() {
    // A forced update takes priority: the flexible prompt is hidden even when one is due.
    if (appUpdateUseCases.shouldShowForceUpdateAlertUseCase()) {
        _appUpdateState.update { it.copy(shouldShowFlexUpdate = false, shouldShowForceUpdate = true) }
    } else if (appUpdateUseCases.shouldShowFlexibleUpdateAlertUseCase()) {
        // When neither check holds, the state is left unchanged.
        _appUpdateState.update { it.copy(shouldShowFlexUpdate = true, shouldShowForceUpdate = false) }
    }
}
