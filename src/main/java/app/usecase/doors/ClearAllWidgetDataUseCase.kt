/*
 * Empties the widget repository's stored doors, then refreshes the widgets; the refresh comes
 * second so it sees the cleared data.
 */
package app.usecase.doors

import logging.AppLogger
import app.repository.WidgetRepository
import widget.glance.WidgetInteractor

class ClearAllWidgetDataUseCase(
    private val widgetRepository: WidgetRepository,
    private val widgetInteractor: WidgetInteractor,
) {
    suspend fun execute() {
        AppLogger.logTagged(message = "ClearAllWidgetDataUseCase", tag = "Widgets")
        widgetRepository.clearWidgetDoors()
        widgetInteractor.updateWidgets()
    }
}
