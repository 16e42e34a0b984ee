/*
 * Adapts a Kotlin lambda to a Play services success listener, forwarding the result unchanged.
 */
package app.ui

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackListener(val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(p0: Any?) {
        callback.invoke(p0)
    }
}
