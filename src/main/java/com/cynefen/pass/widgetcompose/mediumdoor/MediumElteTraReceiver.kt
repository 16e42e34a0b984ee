/*
 * Connects the medium home-screen widget to Glance. The receiver gives the system one
 * MediumElteTra instance to render. When the widget is enabled, it records a medium-size creation
 * through the widget updater, which it gets from the Hilt entry point.
 */
package com.cynefen.pass.widgetcompose.mediumdoor

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.modules.WidgetEntryPoint
import app.widgetsize.WidgetSize
import dagger.hilt.EntryPoints
import widget.glance.ElteTra as MediumElteTra

class MediumElteTraReceiver : GlanceAppWidgetReceiver() {

    private val widgetHandler = MediumElteTra()

    override val glanceAppWidget: GlanceAppWidget
        get() = widgetHandler

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        // onEnabled can get a null context, and then nothing is logged.
        if (context != null) {
            val widgetEntryPoint = EntryPoints.get(context.applicationContext, WidgetEntryPoint::class.java)
            widgetEntryPoint.getWidgetUpdater().logWidgetCreated(WidgetSize.MEDIUM)
        }
    }
}
