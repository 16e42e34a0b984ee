/*
 * Contract for sending one named event with its parameter bundle.
 */
package firebase

import android.os.Bundle

/**
 * Reports app events to analytics when the user allowed it (implemented by
 * app.push.firebase.LogReporter).
 */
interface AnalyticsReporter {
    fun logEvent(params: Bundle, event: String)
}
