package app.unlock2

import coroutines.resumeContinuation as completeWith
import app.result.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation

/**
 * Token refresh completion listener for Apple Sign-In.
 *
 * Handles the completion of token refresh after Apple Sign-In success.
 *
 * @param continuation The continuation to resume on completion
 */
class AppleTokenRefreshListener<TResult>(
    private val continuation: CancellableContinuation<Result<Unit>>
) : OnCompleteListener<TResult> {
    override fun onComplete(refreshTask: Task<TResult>) {
        // Only the task's success matters; its TResult value is ignored.
        if (refreshTask.isSuccessful) {
            completeWith(Result.Success(Unit), continuation)
        } else {
            // A failed refresh still fails the whole Apple sign-in result.
            val exception = refreshTask.exception?.localizedMessage ?: "Failed to refresh token after signing up with Apple"
            completeWith(Result.Failed(exception), continuation)
        }
    }
}
