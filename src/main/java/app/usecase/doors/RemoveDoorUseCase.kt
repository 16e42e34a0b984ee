/*
 * Builds a new list the size of assignedDoors in which only the cell at index is replaced. The
 * caller's list itself is not changed.
 */
package app.usecase.doors

import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import logging.AppLogger

/**
 * Empties one cell of the widget being set up: the door at that position becomes the same
 * unassigned placeholder the rearranged list holds for an empty slot (no id or name, index -1,
 * not checked). Other cells are unchanged; a position outside the list changes nothing.
 */
class RemoveDoorUseCase {
    operator fun invoke(
        assignedDoors: List<SelectWidgetDoorListItemUIModel>,
        index: Int
    ): List<SelectWidgetDoorListItemUIModel> {
        // With four cells and index 2, positions 0, 1 and 3 keep their door objects and position 2
        // gets the placeholder. An index of -1 or 4 matches no position and returns an equal copy.
        val updatedDoors = assignedDoors.mapIndexed { position, door ->
            if (position == index) {
                SelectWidgetDoorListItemUIModel(id = "", name = "", siteName = "", isChecked = false, index = -1, visible = false)
            } else {
                door
            }
        }
        AppLogger.log("RemoveDoorUseCase index: $index updatedDoors: $updatedDoors", "Widgets")
        return updatedDoors
    }
}
