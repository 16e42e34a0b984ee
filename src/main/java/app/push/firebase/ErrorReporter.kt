/*
 * Reports errors and messages to Crashlytics only while the analytics opt-in flag in the encrypted
 * preferences is true. logError also keeps a local ErrorLog with the time of each reported error.
 * Both methods throw if the preferences store was never initialised.
 */
package app.push.firebase

import com.cynefen.pass.models.ErrorLog
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

class ErrorReporter : CrashlyticsReporter {
    /**
     * Entries are only appended here, each one paired with a Crashlytics record.
     */
    override val errors = arrayListOf<ErrorLog>()
    override fun logError(t: Throwable) {
        // The store is read on every call, so a flag change takes effect on the next report.
        val prefs = EncryptedSharedPreferencesStore.sharedPreferences
            ?: throw RuntimeException(
                "CynefenSharedPreferences class not correctly instantiated. " +
                        "Please call Builder.setContext().build() in the Application class onCreate."
            )

        // The flag defaults to false, so nothing is recorded until it is set.
        if (prefs.getBoolean("SHOULD_LOG_TO_ANALYTICS_KEY", false)) {
            // Falls back to the throwable's string form when it has no cause and no message.
            errors.add(
                ErrorLog(
                    error = if (t.cause != null) "${t.localizedMessage}\nCause: ${t.cause}"
                    else t.localizedMessage ?: t.toString(),
                    systemTime = System.currentTimeMillis()
                )
            )
            Firebase.crashlytics.recordException(t)
        }
    }

    override fun logMessage(message: String) {
        val prefs = EncryptedSharedPreferencesStore.sharedPreferences
            ?: throw RuntimeException(
                "CynefenSharedPreferences class not correctly instantiated. " +
                        "Please call Builder.setContext().build() in the Application class onCreate."
            )

        if (prefs.getBoolean("SHOULD_LOG_TO_ANALYTICS_KEY", false)) {
            Firebase.crashlytics.log(message)
        }
    }
}
