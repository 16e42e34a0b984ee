/*
 * Passes the outcome of a Play services task to an account action callback. Success carries no
 * value, and failure carries the exception's localized message, which may be null.
 */
package app.unlock2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.repository.AccountRepository

class TaskCompleteListener(
    private val listener: AccountRepository.ActionCallback,
) :
    OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            listener.onSuccess()
        } else {
            listener.onFailure(task.exception?.localizedMessage)
        }
    }
}
