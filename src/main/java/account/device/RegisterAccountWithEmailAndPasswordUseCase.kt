/*
 * Creates an account from an email and password through the repository. On success it saves the
 * device id and runs the sign-up follow-up, then returns the repository's token. On failure only
 * the message is passed on.
 */
package account.device

import app.devicesettings.SaveDeviceIdUseCase
import app.repository.AccountRepository
import app.result.Result
import logging.AppLogger.log

class RegisterAccountWithEmailAndPasswordUseCase(
    private val saveDeviceIdUseCase: SaveDeviceIdUseCase,
    private val onSignUpSuccessfullyUseCase: OnSignUpSuccessfullyUseCase,
    private val authRepository: AccountRepository
) {
    suspend fun execute(email: String, password: String): Result<String> {
        log("Registering account with email and password", "Authentication")
        val signInResult = authRepository.signUpWithEmailAndPassword(email, password)
        if (signInResult is Result.Failed) {
            return Result.Failed(signInResult.message)
        } else {
            // The device id is saved before the sign-up follow-up runs. The token is read only
            // after both have finished.
            saveDeviceIdUseCase.execute()
            onSignUpSuccessfullyUseCase.execute()

            return Result.Success(authRepository.getToken())
        }

    }

}
