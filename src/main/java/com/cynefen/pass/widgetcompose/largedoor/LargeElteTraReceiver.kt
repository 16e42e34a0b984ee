package com.cynefen.pass.widgetcompose.largedoor

import android.content.Context
import dagger.hilt.EntryPoints
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.widgetsize.WidgetSize
import app.modules.WidgetEntryPoint
import app.widget.HomeScreenGlanceWidget

/**
 * Entry point for the "large" sized widget from cell-phone's home screen.
 */
class LargeElteTraReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget = HomeScreenGlanceWidget()

    override fun onDisabled(context: Context) {
        // This is called when the last instance of the widget is deleted from
        // the homescreen.
        super.onDisabled(context)
    }

    /**
     * Context is nullable here, so the tracker is only told about LARGE when a context exists.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context == null) return

        val entryPoint = EntryPoints.get(
            context.applicationContext,
            WidgetEntryPoint::class.java
        )

        // Records that the large widget size is enabled, once the first instance is placed.
        entryPoint.getWidgetUpdater().logWidgetCreated(WidgetSize.LARGE)
    }
}
