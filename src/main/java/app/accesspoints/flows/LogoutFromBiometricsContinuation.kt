/*
 * Signs out of BMP. Both outcomes clear redeemInProgress. A failure is logged and handed to
 * appSecurityUseCase, and a success fires refreshEvent.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.MainViewModel
import logging.AppLogger
import app.result.Result

suspend fun MainViewModel.logoutFromBiometrics() {
    when (val result = signOutOfBMPUseCase.execute()) {
        is Result.Failed -> {
            redeemInProgress.value = false
            AppLogger.e(Throwable("Failed to sign out of BMP - ${result.message}"))
            appSecurityUseCase.handleError(result.message)
        }
        is Result.Success -> {
            redeemInProgress.value = false
            // Unit carries no data; the assignment itself is the signal.
            refreshEvent.value = Unit
        }
    }
}
