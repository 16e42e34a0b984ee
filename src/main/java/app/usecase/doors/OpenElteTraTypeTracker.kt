/*
 * Sends an "OpenElteTraType" analytics event that carries the widget size as a "WidgetType" label.
 */
package app.usecase.doors

import android.os.Bundle
import logging.AppLogger.logTagged
import firebase.AnalyticsReporter
import app.widgetsize.WidgetSize

class OpenElteTraTypeTracker(
    private val analytics: AnalyticsReporter,
    private val bundle: Bundle,
) {
    fun logOpenElteTraType(widgetSize: WidgetSize) {
        logTagged(message = "Logging open door widget type", tag = "Widgets")
        // The when has no else, so it must list every WidgetSize; a new size fails to compile
        // until it gets a label.
        val widgetType =
            when (widgetSize) {
                WidgetSize.SMALL -> "Small"
                WidgetSize.MEDIUM -> "Medium"
                WidgetSize.LARGE -> "Large"
                WidgetSize.MAGIC -> "MagicButton"
            }
        // The injected bundle is changed in place, so the label stays in it after the event.
        bundle.putString("WidgetType", widgetType)
        analytics.logEvent(bundle, "OpenElteTraType")
    }
}
