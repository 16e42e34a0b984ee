/*
 * Signs the user out in a fixed order: it unlinks the smart-home account, signs out the account,
 * then clears the persisted session and the widget data. A failure at either remote step stops the
 * chain. The failure is sent to the crash reporter as a Throwable naming the failed step and its
 * message, and the same message is returned as Failed.
 */
package account

import app.result.Result
import app.smarthome.UnlinkSmartHomeAccountUseCase
import app.usecase.doors.ClearAllWidgetDataUseCase
import firebase.SessionPersistenceService
import logging.AppLogger
import usecase.firebase.AccountUseCase

class SignOutOfBMPUseCase(
    private val unlinkSmartHomeAccountUseCase: UnlinkSmartHomeAccountUseCase,
    private val signOutAccountUseCase: AccountUseCase,
    private val sessionPersistenceService: SessionPersistenceService,
    private val clearAllWidgetDataUseCase: ClearAllWidgetDataUseCase
) {
    suspend fun execute(): Result<Unit> {
        when (val unlinkSmartHomeAccount = unlinkSmartHomeAccountUseCase.execute()) {
            is Result.Success -> {
                val signOutAccount = signOutAccountUseCase.signOutAccount()
                when (signOutAccount) {
                    is Result.Success -> {
                        // Local session and widget data are cleared only after both remote steps
                        // succeed, so a failed sign-out leaves them in place.
                        sessionPersistenceService.clearSession()
                        clearAllWidgetDataUseCase.execute()
                        return Result.Success(Unit)
                    }

                    is Result.Failed -> {
                        Throwable("SignOutOfBMPUseCase signOutAccountUseCase ${signOutAccount.message}").apply {
                            AppLogger.crashReporter.invoke(this)
                        }
                        return Result.Failed(signOutAccount.message)

                    }

                }
            }

            is Result.Failed -> {
                // A failed unlink skips the account sign-out entirely, so the account stays signed
                // in.
                Throwable("SignOutOfBMPUseCase unlinkSmartHomeAccountUseCase ${unlinkSmartHomeAccount.message}").apply {
                    AppLogger.crashReporter.invoke(this)
                }
                return Result.Failed(unlinkSmartHomeAccount.message)
            }
        }
    }
}
