/*
 * Turns a sign-in result Intent into a sign-up attempt. The AccountRepository pulls credentials
 * out of the intent, and if they carry a non-empty email, the id token and email go to
 * SocialSignUpUseCase under the GOOGLE provider. If the credentials cannot be read, or the email
 * is empty, the case is logged and FAILED_UNKNOWN is returned.
 */
package account.device

import android.content.Intent
import logging.AppLogger
import app.repository.AccountRepository
import app.result.Result
import com.cynefen.pass.models.AuthenticateCredentials
import model.AuthProvider
import model.SignUpResult

class GoogleSignInUseCase(
    private val repository: SocialSignUpUseCase,
    private val googleCredentialsSource: AccountRepository,
) {

    suspend fun execute(intent: Intent): SignUpResult {
        when (val credentialsResult = googleCredentialsSource.handleIntent(intent)) {
            is Result.Success -> {
                val credentials = credentialsResult.value
                // Ensure email added on signUp
                if (credentials.email.isNotEmpty()) {
                    return repository.signUp(
                        AuthProvider.GOOGLE,
                        AuthenticateCredentials(
                            idToken = credentials.idToken,
                            email = credentials.email,
                        )
                    )
                } else {
                    // An empty email ends here with the same FAILED_UNKNOWN as a failed intent, so
                    // callers cannot tell these two cases apart.
                    AppLogger.e("Failed to get email from Google Sign In Credentials")
                    return SignUpResult.FAILED_UNKNOWN
                }
            }

            is Result.Failed -> {
                AppLogger.e("Failed to get Google Sign In Credentials: ${credentialsResult.message}")
                return SignUpResult.FAILED_UNKNOWN
            }
        }
    }
}
