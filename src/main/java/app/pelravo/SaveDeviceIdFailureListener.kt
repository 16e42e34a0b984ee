/*
 * Resumes a suspended device-id save with Failed when a Play services Task reports an exception,
 * logging the message first.
 */
package app.pelravo

import app.result.Result
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger

class SaveDeviceIdFailureListener(
    continuation: CancellableContinuation<Result<Unit>>
) : OnFailureListener {

    private val continuation: CancellableContinuation<Result<Unit>> = continuation
    override fun onFailure(exception: Exception) {
        val errorMessage = exception.message
        AppLogger.errorHandler(Throwable("saveDeviceId $errorMessage"))
        // A missing message becomes an empty Failed text; resuming a continuation that was already
        // resumed throws IllegalStateException.
        continuation.resume(Result.Failed(errorMessage ?: ""))
    }
}
