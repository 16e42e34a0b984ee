/*
 * Resumes a pending coroutine once a display-name update task completes: Success(Unit) when the
 * task succeeded, otherwise Failed with the same code the failure listener uses. The task's result
 * and exception are ignored, so TResult can be any type.
 */
package daltevel

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger
import app.result.Result
import kotlin.coroutines.resume

internal class DisplayNameUpdateListener<TResult>(
    private val continuation: CancellableContinuation<Result<Unit>>
): OnCompleteListener<TResult> {
    override fun onComplete(it: Task<TResult>) {
        if (it.isSuccessful) {
            AppLogger.info("Firebase Display Name Updated", "SmartHome")
            continuation.resume(Result.Success(Unit))
        } else {
            AppLogger.info("Firebase Display Name Could Not Be Updated", "SmartHome")
            continuation.resume(Result.Failed("===BSH_FIREBASE_DISPLAY_NAME_COULD_NOT_BE_UPDATED"))
        }
    }
}
