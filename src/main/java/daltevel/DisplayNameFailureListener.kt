/*
 * Resumes a pending coroutine with a Failed result carrying a fixed code when a display-name
 * update task fails. The exception itself is neither logged nor passed on.
 */
package daltevel

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger
import app.result.Result
import kotlin.coroutines.resume

internal class DisplayNameFailureListener(
    private val continuation: CancellableContinuation<Result<Unit>>
): OnFailureListener {
    override fun onFailure(it: Exception) {
        AppLogger.info("Firebase Display Name Could Not Be Updated", "SmartHome")
        continuation.resume(Result.Failed("===BSH_FIREBASE_DISPLAY_NAME_COULD_NOT_BE_UPDATED"))
    }
}
