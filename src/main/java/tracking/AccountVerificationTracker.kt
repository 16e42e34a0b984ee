/*
 * Measures how long an account stays unverified. It stores a start timestamp in the session store
 * and logs the elapsed seconds as an analytics event.
 */
package tracking

import android.os.Bundle
import firebase.AnalyticsReporter
import firebase.SessionPersistenceService

/**
 * Times an account's email verification: record() marks when the user was first seen unverified
 * (later calls keep that mark), stopTracking() reports the seconds since then and clears the mark.
 */
class AccountVerificationTracker(
    private val preferences: SessionPersistenceService,
    private val analytics: AnalyticsReporter,
) {
    fun record() {
        // A stored zero means there is no mark, so only the first call records a start.
        if (preferences.getLong(KEY_STARTED_AT) == 0L) {
            preferences.putLong(KEY_STARTED_AT, System.currentTimeMillis())
        }
    }

    fun stopTracking() {
        val startedAt = preferences.getLong(KEY_STARTED_AT)
        if (startedAt == 0L) return
        // The mark is cleared before logging, so a second stopTracking reports nothing.
        preferences.putLong(KEY_STARTED_AT, 0L)
        val params = Bundle()
        // Division truncates to whole seconds: 90500 ms gives 90.
        params.putLong("Seconds", (System.currentTimeMillis() - startedAt) / 1000)
        analytics.logEvent(params, "AccountVerificationTime")
    }

    companion object {
        const val KEY_STARTED_AT = "ACCOUNT_VERIFICATION_STARTED_AT"
    }
}
