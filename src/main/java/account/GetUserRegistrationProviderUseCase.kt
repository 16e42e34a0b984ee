/*
 * Turns the raw provider string from accountRepository.getFirebaseAuthProvider into an
 * AuthProvider by checking substrings, and passes any repository failure through with its original
 * message.
 */
package account

import model.AuthProvider
import app.repository.AccountRepository
import app.result.Result
import logging.AppLogger

class GetUserRegistrationProviderUseCase(
    private val accountRepository: AccountRepository
) {
    suspend fun execute(): Result<AuthProvider> {
        val rawProviderResult = accountRepository.getFirebaseAuthProvider()
        return when (rawProviderResult) {
            is Result.Success -> {
                val registrationType = (rawProviderResult as Result.Success<String?>).value
                AppLogger.log(
                    "Success: UserRegistrationType -> raw provider: $registrationType",
                    "Firebase"
                )
                val userRegistrationProvider = when {
                    // The !! throws NullPointerException if a Success carries null. The checks run
                    // in order and the first match wins. So "password" beats "google.com" when
                    // both appear, "apple.com" gives APPLE, and something like "phone" falls
                    // through to NONE.
                    registrationType!!.contains("password") -> {
                        AppLogger.log("Success: UserRegistrationType EMAIL_AND_PASSWORD", "Firebase")
                        AuthProvider.EMAIL_AND_PASSWORD
                    }
                    registrationType.contains("google.com") -> {
                        AppLogger.log("Success: UserRegistrationType GOOGLE", "Firebase")
                        AuthProvider.GOOGLE
                    }
                    registrationType.contains("apple.com") -> {
                        AppLogger.log("Success: UserRegistrationType APPLE", "Firebase")
                        AuthProvider.APPLE
                    }
                    else -> {
                        AppLogger.log("Success: UserRegistrationType NONE", "Firebase")
                        AuthProvider.NONE
                    }
                }
                Result.Success(value = userRegistrationProvider)
            }
            is Result.Failed -> {
                val failMessage =
                    "Failed to get user registration provider: ${rawProviderResult.message}"
                AppLogger.errorLogger(Throwable(failMessage))
                // The caller receives the repository's own message, not the prefixed text that was
                // logged.
                Result.Failed(rawProviderResult.message)
            }
        }
    }
}
