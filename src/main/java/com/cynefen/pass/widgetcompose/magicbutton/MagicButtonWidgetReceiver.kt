/*
 * Receiver that hosts MagicButtonWidget and drives its background check. When the first widget
 * instance is added, it queues the Bluetooth-door check worker and logs the widget's creation.
 * When the last instance is removed, it cancels that work by the same unique name.
 */
package com.cynefen.pass.widgetcompose.magicbutton

import app.widgetsize.WidgetSize
import android.content.Context
import dagger.hilt.EntryPoints
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.magicbutton.MagicButtonWidget
import app.modules.WidgetEntryPoint

class MagicButtonWidgetReceiver : GlanceAppWidgetReceiver() {

    val widgetState = MagicButtonWidget

    override val glanceAppWidget: GlanceAppWidget
        get() = widgetState

    /**
     * Context is nullable here; if it is null, nothing is cancelled.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        context?.let {
            val workManager = WorkManager.getInstance(it)
            // This name must match the one enqueued in onEnabled.
            workManager.cancelUniqueWork("MagicButtonCheckBluetoothDoorsWorker")
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context?.let {
            val workManager = WorkManager.getInstance(it)
            val worker =
                OneTimeWorkRequestBuilder<MagicButtonCheckBluetoothDoorsWorker>().build()
            // KEEP stops a second check being queued while one with this name is still pending.
            workManager.enqueueUniqueWork(
                "MagicButtonCheckBluetoothDoorsWorker",
                ExistingWorkPolicy.KEEP,
                worker
            )

            val appEntryPoint =
                EntryPoints.get(it.applicationContext, WidgetEntryPoint::class.java)
            // The object from getWidgetUpdater records the creation, tagged with the MAGIC size.
            val analytics = appEntryPoint.getWidgetUpdater()
            analytics.logWidgetCreated(WidgetSize.MAGIC)
        }
    }
}
