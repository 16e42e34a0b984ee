/*
 * Connects the small home-screen widget to Glance by giving the system one ElteTra instance to
 * render. When the widget is enabled, it logs a small-size creation through the widget updater
 * reached via the Hilt entry point.
 */
package com.cynefen.pass.widgetcompose.smalldoor

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.modules.WidgetEntryPoint
import app.widgetsize.WidgetSize
import dagger.hilt.EntryPoints
import eltetra.ElteTra

class SmallElteTraReceiver : GlanceAppWidgetReceiver() {

    private val widgetHandler = ElteTra()

    override val glanceAppWidget: GlanceAppWidget
        get() = widgetHandler

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        // The context can be null here, and then no creation is logged.
        if (context != null) {
            val widgetEntryPoint = EntryPoints.get(context.applicationContext, WidgetEntryPoint::class.java)
            widgetEntryPoint.getWidgetUpdater().logWidgetCreated(WidgetSize.SMALL)
        }
    }

}
