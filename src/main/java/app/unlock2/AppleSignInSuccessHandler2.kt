package app.unlock2

import coroutines.resumeContinuation as completeWith
import app.result.Result
import com.google.firebase.auth.AuthResult
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger

/**
 * Success handler for Apple Sign-In.
 *
 * Logs successful authentication and completes continuation.
 *
 * @param continuation The continuation to resume on success
 */
class AppleSignInSuccessHandler2(
    private val continuation: CancellableContinuation<Result<Unit>>
) : (AuthResult) -> Unit {
    /**
     * The email may be null, which logs as "null".
     */
    override fun invoke(result: AuthResult) {
        AppLogger.log("onAppleSignIn: ${result.user?.email}", "Authentication")
        // completeWith is used so a continuation already resumed or cancelled is handled by that
        // helper rather than resumed directly.
        completeWith(Result.Success(Unit), continuation)
    }
}
