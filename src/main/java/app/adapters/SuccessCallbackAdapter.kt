/*
 * Wraps a Kotlin (Uri?) -> Unit function as a Play Services task success listener, passing the URI
 * through unchanged.
 */
package app.adapters

import android.net.Uri
import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter(val callback: (Uri?) -> Unit) : OnSuccessListener<Uri> {

    override fun onSuccess(uri: Uri?) {
        callback(uri)
    }
}
