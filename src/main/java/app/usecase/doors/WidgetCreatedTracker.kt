/*
 * Sends the "WidgetCreated" analytics event at most once per widget size, keeping a persisted flag
 * per size so that later calls return early.
 */
package app.usecase.doors

import android.os.Bundle
import logging.AppLogger.logTagged
import firebase.AnalyticsReporter
import firebase.PreferencesStore
import app.widgetsize.WidgetSize

class WidgetCreatedTracker(
    private val analytics: AnalyticsReporter,
    private val bundle: Bundle,
    private val appLevelPersistenceService: PreferencesStore,
) {
    fun logWidgetCreated(widgetSize: WidgetSize) {
        // The key uses the enum constant name, for example WidgetCreatedSMALL for
        // WidgetSize.SMALL.
        val key = "WidgetCreated${widgetSize.name}"

        if (appLevelPersistenceService.getFlag(key)) return

        val widgetName =
            when (widgetSize) {
                WidgetSize.SMALL -> "Small"
                WidgetSize.MEDIUM -> "Medium"
                WidgetSize.LARGE -> "Large"
                WidgetSize.MAGIC -> "MagicButton"
            }

        logTagged(message = "Logging create widget event", tag = "Widgets")
        bundle.putString("WidgetType", widgetName)
        analytics.logEvent(bundle, "WidgetCreated")

        // The flag is set only after logEvent returns, so if logging throws, the event is tried
        // again on the next call.
        appLevelPersistenceService.setFlag(key)
    }
}
