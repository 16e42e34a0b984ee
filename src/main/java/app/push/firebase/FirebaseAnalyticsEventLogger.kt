/*
 * Sends named events to Firebase Analytics after writing two entries into the caller's own bundle:
 * a new random UUID, and the current time in milliseconds rounded down to whole seconds.
 */
package app.push.firebase

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import firebase.AnalyticsSink
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.UUID

class FirebaseAnalyticsEventLogger : AnalyticsSink {
    override fun logEvent(params: Bundle, name: String) {
        params.putString(
            "UUID",
            UUID.randomUUID().toString()
        )
        val time = OffsetDateTime.now(ZoneId.systemDefault())
        params.putLong("Timestamp", time.toEpochSecond() * 1000)
        Firebase.analytics.logEvent(name, params)
    }
}
