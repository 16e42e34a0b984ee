/*
 * Puts a picked door into the selected cell and then closes the bottom sheet. Within one state
 * update, it reads assignedDoors and selectedIndex and logs them. It then swaps the entry at
 * selectedIndex for a checked copy of the model carrying that index, and turns saving on. After
 * the update, it launches hide on the sheet state.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import logging.AppLogger

internal class UpdateSelectedDoorAction(
    private val viewModel: SelvaFenForWidgetViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : (SelectWidgetDoorListItemUIModel) -> Unit {

    override fun invoke(model: SelectWidgetDoorListItemUIModel) {
        // The lambda's state parameter shadows the sheet-state field; state.copy below uses the flow's
        // current value.
        viewModel.state.update { state ->
            val assignedDoors = viewModel.state.value.assignedDoors
            val selectedIndex = viewModel.selectedIndex
            AppLogger.log(
                "UpdateSelectedDoorOnCellUseCase currentIndexSelectedDoor: $selectedIndex " +
                        "\nassignedDoors $assignedDoors", "Widgets"
            )
            // The picked door takes the place of the door in the selected cell
            val updatedDoors = assignedDoors.mapIndexed { index, door ->
                if (index == selectedIndex) {
                    // For example, selectedIndex 1 over three doors gives [d0,
                    // model(isChecked=true, index=1), d2]. If selectedIndex is outside the list,
                    // no door changes, but saving is still turned on.
                    model.copy(isChecked = true, index = index)
                } else {
                    door
                }
            }
            AppLogger.log("UpdateSelectedDoorOnCellUseCase updatedDoors: $updatedDoors", "Widgets")
            state.copy(
                assignedDoors = updatedDoors,
                saveButtonEnabled = true
            )
        }
        // Outside the update lambda, state means the ModalBottomSheetState field again.
        scope.launch { state.hide() }
    }
}
