/*
 * Returns the widget repository's stored doors unchanged and logs them; WidgetRepositoryImpl later
 * removes duplicate ids from this list.
 */
package app.usecase.doors

import logging.AppLogger.logTagged
import app.repository.WidgetRepository
import com.cynefen.pass.models.WidgetDoorDomainModel

class GetAllDoorsForWidgetUseCase(
    private val widgetRepository: WidgetRepository,
) {
    suspend fun execute(): List<WidgetDoorDomainModel> {
        val doors = widgetRepository.getAllDoors()
        logTagged(message = "GetAllDoorsForWidgetUseCase doors: $doors", tag = "Widgets")
        return doors
    }
}
