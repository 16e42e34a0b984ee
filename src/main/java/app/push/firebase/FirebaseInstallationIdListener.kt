/*
 * Bridges a Firebase task to a suspended coroutine. It resumes the coroutine with Success holding
 * the returned ID, or with Failed and a message after logging it. A successful task whose result
 * is null or empty counts as a failure.
 */
package app.push.firebase

import app.result.Result
import app.result.Result.Failed
import app.result.Result.Success
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger
import kotlin.coroutines.resume

class FirebaseInstallationIdListener<TResult>(continuation: CancellableContinuation<Result<String>>) :
    OnCompleteListener<TResult?> {

    private val continuation = continuation
    override fun onComplete(fetchIdTask: Task<TResult?>) {
        if (fetchIdTask.isSuccessful) {
            // The task's result must be a String or null; any other type makes this cast throw.
            val id = fetchIdTask.result as String?
            if (id.isNullOrEmpty()) {
                val message = "FirebaseInstallationId is null ${fetchIdTask.exception?.localizedMessage}"
                AppLogger.log(Throwable(message))
                continuation.resume(Failed(message))
            } else {
                continuation.resume(Success(id))
            }
        } else {
            val message = "Failed to fetch FirebaseInstallationId ${fetchIdTask.exception?.localizedMessage}"
            AppLogger.log(Throwable(message))
            continuation.resume(Failed(message))
        }
    }
}
