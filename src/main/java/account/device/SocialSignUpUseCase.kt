/*
 * Signs a user up with Google or Apple by passing the provider's ID token to the account
 * repository, and for Apple the raw nonce as well. Each provider helper turns the repository
 * Result into a SignUpResult, saving the device id before it returns SUCCESS. On failure the
 * helper logs and reports the error and returns FAILED_UNKNOWN. signUp then runs the post-sign-up
 * use case only on SUCCESS, so the device id is always saved first. A failed provider call gives
 * two error reports: one with the repository message and one naming the provider.
 */
package account.device

import app.devicesettings.SaveDeviceIdUseCase
import app.repository.AccountRepository
import app.result.Result
import model.AuthProvider
import model.SignUpResult
import com.cynefen.pass.models.AuthenticateCredentials
import logging.AppLogger
import logging.assistedLog

class SocialSignUpUseCase(
    private val deviceIdRepository: SaveDeviceIdUseCase,
    private val onSignUpSuccessfullyUseCase: OnSignUpSuccessfullyUseCase,
    private val socialAuthRepository: AccountRepository
) {
    suspend fun signUp(
        authProvider: AuthProvider,
        authenticateCredentials: AuthenticateCredentials
    ): SignUpResult {
        // Only the social providers sign up here; any other provider fails as unknown.
        val authResult = when (authProvider) {
            AuthProvider.GOOGLE -> {
                signUpWithGoogle(authenticateCredentials.idToken)
            }

            AuthProvider.APPLE -> {
                signUpWithApple(authenticateCredentials.idToken, authenticateCredentials.rawNonce)
            }

            else -> SignUpResult.FAILED_UNKNOWN
        }

        when(authResult) {
            // onSignUpSuccessfullyUseCase.execute only starts after saveDeviceId has finished
            // inside the provider helper.
            SignUpResult.SUCCESS -> {
                "Successfully signed up with ${authProvider.name}".assistedLog(module = "Authentication")
                "OnSignUpSuccessfullyUseCase".assistedLog(module = "Authentication")
                onSignUpSuccessfullyUseCase.execute()
            }
            else -> {
                // For an unsupported provider this is the only error report; for a failed
                // repository call it follows the one the helper has already sent.
                Throwable("Failed to Sign Up with ${authProvider.name}").let { error ->
                    error.message.assistedLog()
                    AppLogger.errorReporter(error)
                }
            }
        }
        return authResult
    }

    /**
     * Only called on a repository success, so a failed sign-up never stores a device id.
     */
    private suspend fun saveDeviceId() {
        deviceIdRepository.execute()
        "Successfully saved device id".assistedLog(module = "Authentication")
    }

    private suspend fun signUpWithApple(idToken: String, rawNonce: String): SignUpResult {
        // Apple needs both the ID token and the raw nonce; both Result branches return, so the
        // when is exhaustive.
        when (val appleSignUp = socialAuthRepository.changeEmail(idToken, rawNonce)) {
            is Result.Success -> {
                "Successfully signed up with Apple".assistedLog(module = "Authentication")
                saveDeviceId()
                return SignUpResult.SUCCESS
            }

            is Result.Failed -> {
                Throwable("Failed to Sign Up with Apple: ${appleSignUp.message}").let { error ->
                    error.message.assistedLog()
                    AppLogger.errorReporter(error)
                }
                return SignUpResult.FAILED_UNKNOWN
            }
        }

    }

    private suspend fun signUpWithGoogle(idToken: String): SignUpResult {
        // Google passes only the ID token; as with Apple, a failure maps to FAILED_UNKNOWN.
        when (val googleSignUp = socialAuthRepository.deleteAccount(idToken)) {
            is Result.Success -> {
                "Successfully signed up with Google".assistedLog(module = "Authentication")
                saveDeviceId()
                return SignUpResult.SUCCESS
            }

            is Result.Failed -> {
                Throwable("Failed to Sign Up with Google: ${googleSignUp.message}").let { error ->
                    error.message.assistedLog()
                    AppLogger.errorReporter(error)
                }
                return SignUpResult.FAILED_UNKNOWN
            }
        }
    }
}
