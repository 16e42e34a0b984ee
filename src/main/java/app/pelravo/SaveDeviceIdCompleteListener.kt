/*
 * Bridges a Play services Task that saves a device id to a suspended coroutine. It resumes the
 * coroutine with Success when the task succeeds, or with Failed carrying the exception's localized
 * message otherwise.
 */
package app.pelravo

import app.result.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger

class SaveDeviceIdCompleteListener<TResult>(
    private val deviceId: String,
    continuation: CancellableContinuation<Result<Unit>>
) : OnCompleteListener<TResult> {
    private val continuation: CancellableContinuation<Result<Unit>> = continuation
    /**
     * The task's result is never read, so TResult can be any type.
     */
    override fun onComplete(saveIdTask: Task<TResult>) {
        if (saveIdTask.isSuccessful) {
            AppLogger.log("saveDeviceId $deviceId", "Firebase")
            continuation.resume(Result.Success(Unit))
        } else {
            val errorMessage = saveIdTask.exception?.localizedMessage
            AppLogger.errorHandler(Throwable("saveDeviceId $errorMessage"))
            // A null exception or message yields Failed with an empty string.
            continuation.resume(Result.Failed(errorMessage ?: ""))
        }
    }
}
