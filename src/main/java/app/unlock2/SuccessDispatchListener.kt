package app.unlock2

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource

// kind 0 hands the result to a callback, any other kind completes a TaskCompletionSource
class SuccessDispatchListener(private val target: Any, private val kind: Int) :
    OnSuccessListener<Any?> {
    /**
     * The target's type must match the kind, or the cast throws here at callback time.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                // The lambda's parameter type is erased, so this cast is never checked.
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Unit
                callback(result)
            }

            else -> (target as TaskCompletionSource<Any?>).setResult(result)
        }
    }
}
