/*
 * Bridges a failed Apple sign-in task to a suspended coroutine: it logs the error, then resumes
 * with Failed, using a fixed message when the exception has none.
 */
package app.unlock2

import logging.AppLogger
import app.result.Result
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AppleSignInFailureListener(
    private val continuation: CancellableContinuation<Result<String>>
): OnFailureListener {
    override fun onFailure(e: Exception) {
        AppLogger.log(
            "onAppleSignIn: ${e.message}",
            "Authentication"
        )
        continuation.resume(Result.Failed(e.message ?: "Failed to sign in with Apple"))
    }

}
