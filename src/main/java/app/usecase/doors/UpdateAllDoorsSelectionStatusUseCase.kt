/*
 * Makes the top-level updateAllDoorsSelectionStatus function available as a use case object.
 */
package app.usecase.doors

import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel

/**
 * The door picker's list after a cell is clicked, as the injectable use case the widget screen's
 * view model calls: the clicked assigned door first, then the doors not yet assigned (see
 * updateAllDoorsSelectionStatus).
 */
class UpdateAllDoorsSelectionStatusUseCase {
    /**
     * Forwards all three arguments unchanged and returns that function's list, adding no rule of
     * its own.
     */
    operator fun invoke(
        allDoors: List<SelectWidgetDoorListItemUIModel>,
        assignedDoors: List<SelectWidgetDoorListItemUIModel>,
        indexClicked: Int
    ): List<SelectWidgetDoorListItemUIModel> = updateAllDoorsSelectionStatus(allDoors, assignedDoors, indexClicked)
}
