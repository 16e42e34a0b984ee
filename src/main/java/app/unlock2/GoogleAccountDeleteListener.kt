/*
 * Completes a suspended Google account deletion: a successful task resumes with Success(Unit), and
 * any other outcome resumes with Failed, carrying the exception's localized message or a fixed
 * fallback.
 */
package app.unlock2

import app.result.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GoogleAccountDeleteListener<TResult>(
    private val continuation: Continuation<Result<Unit>>
) : OnCompleteListener<TResult>{
    override fun onComplete(task: Task<TResult>) {
        if(task.isSuccessful){
            continuation.resume(Result.Success(Unit))
        } else {
            continuation.resume(Result.Failed(task.exception?.localizedMessage ?: "Error delete google account"))
        }
    }

}
