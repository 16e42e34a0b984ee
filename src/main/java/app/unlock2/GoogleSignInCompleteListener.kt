/*
 * Resumes a coroutine with the outcome of a Google sign-in task. Success maps to Result.Success,
 * and failure maps to Result.Failed with the task's message or a default.
 */
package app.unlock2

import app.result.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GoogleSignInCompleteListener<TResult> constructor(
    private val socialAuth: AccountRepositoryImpl,
    private val continuation: Continuation<Result<Unit>>
) : OnCompleteListener<TResult> {
    override fun onComplete(socialLoginTask: Task<TResult>) {
        if (socialLoginTask.isSuccessful) {
            // On success the push token is requested before the caller is resumed.
            socialAuth.pushNotificationService.getToken()
            continuation.resume(Result.Success(Unit))
        } else {
            val exception = socialLoginTask.exception?.localizedMessage ?: "Failed to sign in with Google"
            continuation.resume(Result.Failed(exception))
        }
    }
}
