/*
 * Turns the picker's assigned cells into the widget's stored door models. Each kept door carries
 * over its current state from the existing widget state, found by id.
 */
package app.usecase.doors

import com.cynefen.pass.models.DoorState
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import logging.AppLogger

/**
 * The widget's stored doors after Save: one entry per cell, in cell order. A checked cell keeps its
 * door at that cell's index (and the door's current state, when the widget already shows it); an
 * unchecked cell is stored as a hidden placeholder, which the widget shows as its add-doors prompt.
 */
class UpdateCellDoorUseCase {
    operator fun invoke(
        widgetState: List<HomeScreenElteTraUIModel>,
        assignedDoors: List<SelectWidgetDoorListItemUIModel>
    ): List<HomeScreenElteTraUIModel> {
        // The result always has one entry per assigned cell. For cells [A checked, empty, B
        // unchecked] it is [A at index 0 and visible, hidden placeholder, hidden placeholder]. A
        // checked cell with an empty id is also stored as a placeholder.
        val updatedState = assignedDoors.mapIndexed { position, door ->
            if (door.isChecked && door.id.isNotEmpty()) {
                HomeScreenElteTraUIModel(
                    id = door.id,
                    name = door.name,
                    index = position,
                    state = widgetState.firstOrNull { it.id == door.id }?.state ?: DoorState.DEFAULT,
                    visible = true
                )
            } else {
                HomeScreenElteTraUIModel(id = "", name = "", index = -1, state = DoorState.DEFAULT, visible = false)
            }
        }
        AppLogger.log("UpdateSelectedDoorOnCellUseCase stored doors: $updatedState", "Widgets")
        return updatedState
    }
}
