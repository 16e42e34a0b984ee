/*
 * When a Firebase task fails, logs the exception message and resumes the waiting coroutine with
 * Failed carrying that message.
 */
package app.push.firebase

import app.result.Result
import app.result.Result.Failed
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger
import kotlin.coroutines.resume

class InstallationIdFailureListener(continuation: CancellableContinuation<Result<String>>) :
    OnFailureListener {

    private val continuation = continuation
    override fun onFailure(exception: java.lang.Exception) {
        val message = "Failed to fetch FirebaseInstallationId ${exception.message}"
        AppLogger.log(Throwable(message))
        // A continuation can be resumed only once, so no other listener may also resume this one.
        continuation.resume(Failed(message))
    }
}
