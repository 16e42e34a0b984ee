/*
 * Runs two steps in a fixed order, account sign-out and then the repository clear, and only logs a
 * failed sign-out.
 */
package drabetra

import app.repository.RootDetectRepository
import app.result.Result
import logging.AppLogger
import usecase.firebase.AccountUseCase

/**
 * On a device found rooted: signs the account out, then clears the app's stored data (the record
 * that the device is rooted survives the clearing). The data is cleared even when the sign-out
 * fails.
 */
class SignOutAndClearRootedDeviceUseCase(
    private val signOutAccountUseCase: AccountUseCase,
    private val rootedDeviceRepository: RootDetectRepository
) {
    suspend fun execute() {
        val signOut = signOutAccountUseCase.signOutAccount()
        // Only a Result.Failed is logged, with its message; execute returns Unit, so a caller
        // cannot tell whether the sign-out worked.
        if (signOut is Result.Failed) {
            AppLogger.logError(Throwable("Sign out of rooted device failed: ${signOut.message}"))
        }
        rootedDeviceRepository.clearAll()
        AppLogger.log("Rooted device signed out and its data cleared", "RootDetection")
    }
}
