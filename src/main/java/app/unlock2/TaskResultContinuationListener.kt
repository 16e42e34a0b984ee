/*
 * Turns a completed task into a Result<Unit>, success or failure, and hands it with the waiting
 * continuation to n.
 */
package app.unlock2

import app.result.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import coroutines.resumeContinuation as n

class TaskResultContinuationListener<T>(private val continuation: CancellableContinuation<Result<Unit>>) :
    OnCompleteListener<T> {
    override fun onComplete(task : Task<T>) {
        if (task.isSuccessful) {
            n(Result.Success(Unit), continuation)
        } else {
            // A missing exception or message yields an empty failure text.
            n(Result.Failed(task.exception?.localizedMessage ?: ""), continuation)
        }
    }
}
