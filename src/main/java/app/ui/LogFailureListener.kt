/*
 * On any task failure, logs the exception's message, which may be null, through CynefenLog.e.
 */
package app.ui

import com.cynefen.sdk.CynefenLog
import com.google.android.gms.tasks.OnFailureListener

class LogFailureListener : OnFailureListener {
    override fun onFailure(p0: Exception) {
        CynefenLog.e(p0.message)
    }
}
