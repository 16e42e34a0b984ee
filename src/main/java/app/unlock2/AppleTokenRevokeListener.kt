/*
 * Reports the outcome of an Apple token revocation task to a suspended coroutine, logging under
 * AccountDeletion in both cases.
 */
package app.unlock2

import logging.AppLogger
import app.result.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AppleTokenRevokeListener<TResult>(
    private val continuation: CancellableContinuation<Result<Unit>>
) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        if (task.isSuccessful) {
            AppLogger.log("Revoked Apple access token successfully", "AccountDeletion")
            continuation.resume(Result.Success(Unit))
        } else {
            AppLogger.log("Failed to revoke access token", "AccountDeletion")
            // Uses the exception's localized message; a failed task with no exception, or an
            // exception without a message, gets the fixed text.
            continuation.resume(Result.Failed(task.exception?.localizedMessage ?: "Failed to revoke access token"))
        }
    }
}
