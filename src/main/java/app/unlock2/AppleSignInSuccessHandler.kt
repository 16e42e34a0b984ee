/*
 * Resumes the waiting coroutine with the OAuth access token from a successful Apple sign-in, after
 * logging the signed-in user's email.
 */
package app.unlock2

import logging.AppLogger
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.OAuthCredential
import app.result.Result
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AppleSignInSuccessHandler(
    private val continuation: CancellableContinuation<Result<String>>
): (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        val authResult = result
        AppLogger.log(
            "onAppleSignIn: ${authResult.user?.email}",
            "Authentication"
        )
        // The safe cast gives null when the credential is absent or is not an OAuth credential,
        // and that case resumes with Failed instead of Success.
        val accessToken =
            (result.credential as? OAuthCredential)?.accessToken
        if(accessToken == null) {
            continuation.resume(Result.Failed("Failed to sign in with Apple -> accessToken is null"))
        } else {
            continuation.resume(Result.Success(accessToken))
        }

    }

}
