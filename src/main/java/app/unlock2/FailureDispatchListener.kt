package app.unlock2

import com.cynefen.pass.viewmodels.SettingsViewModel
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import app.repository.AccountRepository

// kind 0 reports to an action callback, kind 1 to the settings screen, any other kind fails a TaskCompletionSource
class FailureDispatchListener(private val target: Any, private val kind: Int) : OnFailureListener {
    /**
     * The target's type must match the kind, or the cast throws when the failure arrives.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> (target as AccountRepository.ActionCallback).onFailure(e.localizedMessage)
            // The message can be null if the exception carries none.
            1 -> (target as SettingsViewModel).errorMessage.setValue(e.localizedMessage)
            else -> (target as TaskCompletionSource<Any?>).setException(e)
        }
    }
}
