/*
 * Reports a completed task's outcome to an action callback. On failure the message may be null
 * when the task holds no exception.
 */
package app.unlock2

import app.repository.AccountRepository
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TaskResultListener<T>(private val listener: AccountRepository.ActionCallback) :
    OnCompleteListener<T> {
    override fun onComplete(task : Task<T>) {
        if (task.isSuccessful) {
            listener.onSuccess()
        } else {
            listener.onFailure(task.exception?.localizedMessage)
        }
    }
}
