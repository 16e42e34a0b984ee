/*
 * Saves a new door order for the widgets and then refreshes them, the write-side counterpart of
 * GetAllDoorsForWidgetUseCase.
 */
package app.usecase.doors

import logging.AppLogger.logTagged
import app.repository.WidgetRepository
import com.cynefen.pass.models.WidgetDoorDomainModel
import widget.glance.WidgetInteractor

class UpdateAllDoorsForWidgetUseCase(
    private val widgetRepository: WidgetRepository,
    private val widgetInteractor: WidgetInteractor,
) {
    suspend fun execute(doors: List<WidgetDoorDomainModel>) {
        logTagged(message = "UpdateAllDoorsForWidgetUseCase doors: $doors", tag = "Widgets")
        // Saving before refreshing lets the refresh read the new order.
        widgetRepository.updateWidgetOrder(doors)
        widgetInteractor.updateWidgets()
    }
}
