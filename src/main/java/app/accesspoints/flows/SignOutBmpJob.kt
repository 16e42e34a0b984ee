/*
 * Runs the BMP sign-out use case. On success it posts a navigation event; on failure it only logs
 * an error.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.viewmodels.MainViewModel
import logging.AppLogger

/** Корутина MainViewModel.onSignOutOfBMP(): выход из BMP. */
class SignOutBmpJob(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        when (viewModel.signOutOfBMPUseCase.execute()) {
            is Result.Failed -> AppLogger.errorLogger(Exception("Failed to sign out of BMP"))
            is Result.Success -> viewModel.navigateEvent.postValue(Unit)
        }
    }
}
