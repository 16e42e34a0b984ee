/*
 * Turns the Intent returned by Google sign-in into an AuthResult. The repository extracts the
 * Google credentials from the Intent. If extraction fails or the email is empty, the problem is
 * reported and FAILED_UNKNOWN is returned. Otherwise the id token and email are wrapped as a
 * Google social sign-in. That sign-in is passed to SocialSignInUseCase, whose result is returned
 * unchanged.
 */
package account.device

import android.content.Intent
import model.AuthResult as AuthResult2
import app.repository.AccountRepository
import app.result.Result
import com.cynefen.pass.models.AuthenticateCredentials
import com.cynefen.pass.models.SocialSignInMethod
import logging.AppLogger
import logging.AppLogger.log

class SignInUsingGoogleUseCase(
    private val authRepository: AccountRepository,
    private val socialSignInUseCase: SocialSignInUseCase
) {

    suspend fun execute(data: Intent): AuthResult2 {
        when (val authCredentialsResult = authRepository.handleIntent(data)) {
            is Result.Failed -> {
                AppLogger.reportError(
                    Throwable("Failed to get Google Sign In Credentials: ${authCredentialsResult.message}")
                )
                // This is the same result as the empty-email case. Callers can tell the two apart
                // only by the reported error text.
                return AuthResult2.FAILED_UNKNOWN
            }

            is Result.Success -> {
                with(authCredentialsResult.value) {
                    when {
                        // An empty email stops the sign-in even if an id token is present.
                        email.isNotEmpty() -> {
                            log("Trying to sign in with GOOGLE", "Authentication")
                            return socialSignInUseCase.execute(
                                SocialSignInMethod.Google(
                                    AuthenticateCredentials(
                                        idToken,
                                        email
                                    )
                                )
                            )
                        }

                        else -> {
                            AppLogger.reportError(
                                Throwable(
                                    "Failed to get email from google sign in credentials"
                                )
                            )
                            return AuthResult2.FAILED_UNKNOWN
                        }
                    }
                }
            }
        }
    }
}
