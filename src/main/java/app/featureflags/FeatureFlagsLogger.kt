/*
 * Passes each message straight to AppLogger.log with the fixed tag, adding no formatting or
 * filtering.
 */
package app.featureflags

import logging.AppLogger

/**
 * The feature-flag client's logger: the app's logger under the "FeatureFlags" tag.
 */
object FeatureFlagsLogger {
    fun log(message: String) {
        AppLogger.log(message, "FeatureFlags")
    }
}
