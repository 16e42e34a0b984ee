/*
 * Forwards a task's success result to PendingAuthResultHandler unchanged.
 */
package app.handlers

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter(private val function: PendingAuthResultHandler) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        function(result)
    }
}
