/*
 * Task failure listener that passes just the exception's message to CynefenLog.e.
 */
package app.ui

import com.cynefen.sdk.CynefenLog
import com.google.android.gms.tasks.OnFailureListener

class LogErrorFailureListener : OnFailureListener {
    override fun onFailure(p0: Exception) {
        CynefenLog.e(p0.message)
    }
}
