/*
 * Contract that receives a named analytics event with its parameters.
 */
package firebase

import android.os.Bundle

/**
 * Where analytics events go (implemented by app.push.firebase.FirebaseAnalyticsEventLogger).
 */
interface AnalyticsSink {
    fun logEvent(params: Bundle, name: String)
}
