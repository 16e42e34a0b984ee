package app.ui.fragments

import com.google.android.gms.tasks.OnSuccessListener

// Forwards the task result to the wrapped callback
class TaskSuccessListener(
    private val kind: Int,
    private val callback: (Any?) -> Unit
) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        // Every kind forwards the result unchanged.
        when (kind) {
            0 -> callback(result)
            else -> callback(result)
        }
    }
}
