/*
 * Turns a widget tap into background unlock work. The door id and widget size type come from the
 * action parameters and are packed, with the widget's GlanceId string, into input data for
 * WidgetUnlockDoorWorker.
 */
package com.cynefen.pass.widgetcompose

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.widgetstate.DoorIdKey
import app.widgetstate.WidgetSizeTypeKey

/**
 * Widget action callback that enqueues unlock work via WorkManager.
 */
class DoorPressedAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // If either parameter is missing, the action ends quietly and nothing is enqueued.
        val doorId = parameters[DoorIdKey] ?: return
        val widgetTypeActionParam = parameters[WidgetSizeTypeKey] ?: return
        val wm = WorkManager.getInstance(context)
        val request = OneTimeWorkRequestBuilder<WidgetUnlockDoorWorker>()
        request.setInputData(
            workDataOf(
                "DoorIdKey" to doorId,
                "GlanceIdKey" to glanceId.toString(),
                "WidgetTypeKey" to widgetTypeActionParam,
            )
        )
        // KEEP under one fixed name means a tap is dropped while an unlock is still pending or
        // running, even when it is for another door.
        wm.enqueueUniqueWork("WidgetUnlockDoorWorker", ExistingWorkPolicy.KEEP, request.build())
    }
}
