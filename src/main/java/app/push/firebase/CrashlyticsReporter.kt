/*
 * Exposes the recorded errors for reading and two ways to add one: a throwable or plain text.
 */
package app.push.firebase

import com.cynefen.pass.models.ErrorLog

/**
 * Records errors for the crash reporter and the in-app error log (implemented by ErrorReporter).
 */
interface CrashlyticsReporter {
    val errors: List<ErrorLog>
    fun logError(t: Throwable)
    fun logMessage(message: String)
}
