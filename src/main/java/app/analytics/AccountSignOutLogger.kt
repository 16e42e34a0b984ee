package app.analytics

import android.os.Bundle
import firebase.AnalyticsReporter

/**
 * This logger is responsible for logging the AccountSignOut analytics events.
 *
 * @param cynefenFirebaseAnalytics the AnalyticsReporter object to log the event.
 */
internal class AccountSignOutLogger(private val cynefenFirebaseAnalytics: AnalyticsReporter) {

    /**
     * This function logs the SignOut event.
     *
     * @param message the error message, empty when the sign out succeeded.
     */
    fun logSignOut(message: String) {
        val bundle = Bundle()
        // An empty message is the success signal; any other text is logged as an error status
        // under the same "Status" key.
        if (message.isEmpty()) {
            bundle.putString("Status", "Success")
        } else {
            bundle.putString("Status", "Error: $message")
        }
        cynefenFirebaseAnalytics.logEvent(bundle, "AccountSignOut")
    }
}
