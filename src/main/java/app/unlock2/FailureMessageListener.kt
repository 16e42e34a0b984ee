/*
 * Forwards a failed task's localized message to an action callback as its failure.
 */
package app.unlock2

import app.repository.AccountRepository
import com.google.android.gms.tasks.OnFailureListener

class FailureMessageListener(private val listener: AccountRepository.ActionCallback) :
    OnFailureListener {
    override fun onFailure(e: Exception) {
        listener.onFailure(e.localizedMessage)
    }
}
