package app.accesspoints.flows

import com.cynefen.pass.models.AppUpdateViewState
import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.flow.update

/**
 * Check if the app update is available or not
 * */
suspend fun MainViewModel.onCheckAppUpdate() {
    // A cancelled update flow takes priority: the dialog is hidden even when an update is
    // available.
    if (appUpdateUseCases.isUpdateFlowCancelled.execute()) {
        appUpdateState.update { it.copy(showAppUpdateDialog = false, isAppUpdateFlowCancelled = true) }
    } else if (appUpdateUseCases.isUpdateAvailable.execute()) {
        // When neither check holds, the state is left unchanged.
        appUpdateState.update { it.copy(showAppUpdateDialog = true, isAppUpdateFlowCancelled = false) }
    }
}
