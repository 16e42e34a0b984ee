/*
 * Refreshes every placed door widget from a single fetch. doWork runs the doors use case once and
 * maps the results to UI models. It then writes that list into the Glance state of each instance
 * of the three widget classes and redraws each class. The use case provider comes from a Hilt
 * entry point, which is resolved when the worker is constructed.
 */
package com.cynefen.pass.widgetcompose

import android.content.Context
import dagger.hilt.EntryPoints
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.modules.WidgetEntryPoint
import app.widget.HomeScreenGlanceWidget
import eltetra.ElteTra as DoorWidget
import widget.glance.ElteTra as TileWidget
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import com.cynefen.pass.models.toHomeScreenElteTraUIModel
import widget.glance.WidgetUseCaseProvider
import app.widgetstate.ElteTraStateDefinition as DoorStateDefinition

class WidgetFetchDoorsWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    private val appContext = context

    private val entryPoint: WidgetEntryPoint =
        EntryPoints.get(context.applicationContext, WidgetEntryPoint::class.java)

    val doorRepository: WidgetUseCaseProvider = entryPoint.getWidgetUseCaseProvider()

    /**
     * Success is the only result returned. An exception from the use case or from a state update
     * leaves doWork instead.
     */
    override suspend fun doWork(): Result {

        // The doors are fetched once and then passed to every widget instance for update.

        val doors = doorRepository.doorsUseCase.execute().map { it.toHomeScreenElteTraUIModel() }.asSequence()

        for (id in GlanceAppWidgetManager(appContext).getGlanceIds(DoorWidget::class.java)) {
            syncDoor(id, doors)
        }
        // State is written for every instance of a class before updateAll, so each redraw reads
        // the list just stored.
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

    private suspend fun syncDoor(id: GlanceId, doors: Sequence<HomeScreenElteTraUIModel>) {
        val init = DoorStateDefinition
        // The previous state is ignored and replaced by the whole door list, so every instance of
        // every class ends up holding the same doors.
        updateAppWidgetState(appContext, init, id) { _ ->
            doors.toList()
        }
    }
}
