/*
 * Fetches the credentials state and maps it to an access point state on the main view model. The
 * path depends on whether the fetch succeeded and on which credentials state came back.
 */
package app.accesspoints.flows

import app.result.Result
import accesspoints.AccessPointState
import app.account.CredentialsState
import com.cynefen.pass.viewmodels.MainViewModel

/** Корутина MainViewModel.onNavigateToNextScreen(): выбирает состояние по наличию учётных данных. */
class NextScreenJob(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        // A failed fetch is handled like EMPTY credentials, so both outcomes end in
        // EMPTY_CREDENTIALS.
        when (val result: Result<CredentialsState> = viewModel.cynefenFirebaseService.fetchCredentials()) {
            is Result.Failed -> MainViewModel.applySmartHomeState(viewModel, AccessPointState.EMPTY_CREDENTIALS)

            is Result.Success -> when (result.value) {
                // Only ACTIVE sets loadingState directly; the other states go through
                // applySmartHomeState.
                CredentialsState.ACTIVE -> viewModel.loadingState.value = AccessPointState.ACTIVE
                CredentialsState.EMPTY -> MainViewModel.applySmartHomeState(viewModel, AccessPointState.EMPTY_CREDENTIALS)
                // SUSPENDED maps to its own state instead of falling back to EMPTY_CREDENTIALS.
                CredentialsState.SUSPENDED -> MainViewModel.applySmartHomeState(viewModel, AccessPointState.SUSPENDED)
            }
        }
    }
}
