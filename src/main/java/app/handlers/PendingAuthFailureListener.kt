/*
 * Logs a failed pending sign-in lookup, wrapping the exception message in a new Throwable.
 */
package app.handlers

import logging.AppLogger.logError
import com.google.android.gms.tasks.OnFailureListener

class PendingAuthFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        logError(Throwable("checkIfThereIsAPendingAuthResult:onFailure -> ${exception.message}"))
    }
}
