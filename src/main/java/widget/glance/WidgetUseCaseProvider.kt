/*
 * Builds the widget door use case once, at construction, from the given repository and exposes it.
 */
package widget.glance

import app.repository.WidgetRepository
import app.usecase.doors.GetAllDoorsForWidgetUseCase

/**
 * What the widget door fetch takes from the application component: the use case that reads the
 * doors stored for the widgets.
 */
class WidgetUseCaseProvider(widgetRepository: WidgetRepository) {
    val doorsUseCase = GetAllDoorsForWidgetUseCase(widgetRepository)
}
