/*
 * Turns credential linking into one suspended result. On success it sends a verification email and
 * then force-refreshes the user's ID token, and only the outcome of that refresh resumes the
 * coroutine. A failure at either step resumes with Failed, using the task's message or a fixed
 * fallback text.
 */
package app.push.firebase

import app.result.Result
import app.result.Result.Failed
import app.result.Result.Success
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LinkCredentialsListener<TResult>(
    private val user: FirebaseUser,
    continuation: CancellableContinuation<Result<Unit>>
) : OnCompleteListener<TResult?> {

    private val continuation = continuation
    override fun onComplete(task: Task<TResult?>) {
        if (task.isSuccessful) {
            val linkedUser = user
            // The email is sent without waiting, and its outcome does not affect the result.
            linkedUser.sendEmailVerification()
            // true forces a new token from the server rather than a cached one.
            linkedUser.getIdToken(true).addOnCompleteListener(TokenRefreshListener(continuation = continuation))
        } else {
            continuation.resume(Failed(task.exception?.localizedMessage ?: "Error Linking Credentials"))
        }
    }

    class TokenRefreshListener<TResult>(
        private val continuation: CancellableContinuation<Result<Unit>>
    ) : OnCompleteListener<TResult?> {
        override fun onComplete(refreshTask: Task<TResult?>) {
            if (refreshTask.isSuccessful) {
                continuation.resume(Success(Unit))
            } else {
                val message =
                    refreshTask.exception?.localizedMessage
                        ?: "Failed to refresh token after signing up with Apple"
                continuation.resume(Failed(message))
            }
        }
    }
}
