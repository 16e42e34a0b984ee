/*
 * Failure-only counterpart for the verification-state save: it logs the exception and resumes the
 * waiting coroutine with Failed.
 */
package app.pelravo

import app.result.Result
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger

class SaveVerificationStateFailureListener(
    continuation: CancellableContinuation<Result<Unit>>
) : OnFailureListener {

    private val continuation: CancellableContinuation<Result<Unit>> = continuation
    override fun onFailure(exception: Exception) {
        val errorMessage = exception.message
        AppLogger.errorHandler(Throwable("====FAILED SAVING USER VERIFICATION STATE====> $errorMessage"))
        // A null message is sent as an empty string; if this continuation was already resumed,
        // resume throws IllegalStateException.
        continuation.resume(Result.Failed(errorMessage ?: ""))
    }
}
