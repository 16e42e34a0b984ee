package app.usecase.doors

import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import logging.AppLogger

/**
 * Returns the clicked assigned door first, followed by every door not in assignedDoors; all other
 * assigned doors are dropped. Door identity is compared by id, while the clicked door is matched
 * by index.
 */
fun updateAllDoorsSelectionStatus(
    allDoors: List<SelectWidgetDoorListItemUIModel>,
    assignedDoors: List<SelectWidgetDoorListItemUIModel>,
    indexClicked: Int
): List<SelectWidgetDoorListItemUIModel> {
    AppLogger.log("UpdateAllDoorsSelectionStatusUseCase indexClicked: $indexClicked", "Widgets")

    // Doors that are not assigned yet
    val newDoors =
        allDoors.filterNot { currentAssignedDoor -> assignedDoors.any { it.id == currentAssignedDoor.id } }

    // Get the clicked door
    val clickedDoor = assignedDoors.find { it.index == indexClicked }

    // If no assigned door has indexClicked, the result is just the unassigned doors.
    val updatedAllDoors = buildList {
        // New list with clicked door at beginning if not null
        if (clickedDoor != null) add(clickedDoor)

        // Add the rest of the doors
        addAll(newDoors)
    }

    AppLogger.log(
        "UpdateAllDoorsSelectionStatusUseCase updatedAllDoors: $updatedAllDoors",
        "Widgets"
    )
    return updatedAllDoors
}
