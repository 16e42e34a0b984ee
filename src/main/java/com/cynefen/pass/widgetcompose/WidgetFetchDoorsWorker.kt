package com.cynefen.pass.widgetcompose

import android.content.Context
import androidx.activity.h0_2
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.modules.WidgetEntryPoint
import app.widget.HomeScreenGlanceWidget
import widget.door.DoorWidget
import widget.glance.TileWidget
import widget.glance.WidgetUseCaseProvider
import widget.state.DoorStateDefinition

class WidgetFetchDoorsWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    private val appContext = context

    private val entryPoint: WidgetEntryPoint =
        h0_2.F(WidgetEntryPoint::class.java, context.applicationContext) as WidgetEntryPoint

    val doorRepository: WidgetUseCaseProvider = entryPoint.widgetUseCaseProvider()

    override suspend fun doWork(): Result {

        // The doors are fetched once and then passed to every widget instance for update.

        val doors = doorRepository.doorsUseCase.fetchDoors().asSequence()

        // Each widget type is synced separately; every instance gets the same fetched door list.
        for (id in GlanceAppWidgetManager(appContext).getGlanceIds(DoorWidget::class.java)) {
            syncDoor(id, doors)
        }
        // The stored state changes are only drawn after updateAll, so it follows the syncing of
        // each type.
        DoorWidget().updateAll(appContext)

        for (id in GlanceAppWidgetManager(appContext).getGlanceIds(TileWidget::class.java)) {
            syncDoor(id, doors)
        }
        TileWidget().updateAll(appContext)

        for (id in GlanceAppWidgetManager(appContext).getGlanceIds(HomeScreenGlanceWidget::class.java)) {
            syncDoor(id, doors)
        }
        HomeScreenGlanceWidget().updateAll(appContext)

        return Result.success()
    }

    /**
     * The sequence is turned into a list per widget, so each instance holds its own list built
     * from the one fetch.
     */
    private suspend fun syncDoor(id: GlanceId, doors: Sequence<Door>) {
        val init = DoorStateDefinition
        updateAppWidgetState(appContext, init, id) { state ->
            state.copy(doors = doors.toList())
        }
    }
}
