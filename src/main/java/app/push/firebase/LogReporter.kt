/*
 * Forwards analytics events to the injected sink after filling in blank bundle values, and only
 * while the analytics opt-in flag is set.
 */
package app.push.firebase

import android.os.Bundle
import com.cynefen.sdk.CynefenLog
import firebase.AnalyticsReporter
import firebase.AnalyticsSink

/**
 * Before reporting, every key whose value is null or an empty string is overwritten with
 * "NotAvailable" in the caller's bundle.
 */
class LogReporter(private val analytics: AnalyticsSink) : AnalyticsReporter {
    override fun logEvent(params: Bundle, event: String) {
        // Overwriting an existing key does not change the key set, so the loop stays valid; for
        // example {name="", id=7} becomes {name="NotAvailable", id=7}.
        for (key in params.keySet()) {
            val value = params.get(key)
            val shouldSet = value == null || value == ""
            if (shouldSet) params.putString(key, "NotAvailable")
        }

        try {
            val prefs = EncryptedSharedPreferencesStore.sharedPreferences
                ?: throw RuntimeException(
                    "CynefenSharedPreferences class not correctly instantiated. " +
                            "Please call Builder.setContext().build() in the Application class onCreate."
                )

            if (prefs.getBoolean("SHOULD_LOG_TO_ANALYTICS_KEY", false)) {
                analytics.logEvent(params, event)
            }
        } catch (e: Exception) {
            CynefenLog.e("Failed to report log: ${e.message}")
        }
    }
}
