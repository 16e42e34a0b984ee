package app.unlock2

import coroutines.resumeContinuation as completeWith
import app.result.Result
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger

/**
 * Failure handler for Apple Sign-In.
 *
 * @param continuation The continuation to resume on failure
 */
class AppleSignInFailureListener2(
    private val continuation: CancellableContinuation<Result<Unit>>
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        AppLogger.log("onAppleSignIn: ${e.message}", "Authentication")
        // Falls back to a fixed message because Exception.message can be null.
        val exception = e.message ?: "Failed to sign in with Apple"
        completeWith(Result.Failed(exception), continuation)
    }
}
