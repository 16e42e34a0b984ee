package app.featureflags

import android.util.Log

/**
 * The feature-flag client's logger: writes under the "FeatureFlags" tag.
 */
object Logger2 {
    fun log(message: String) {
        Log.d("FeatureFlags", message)
    }
}
