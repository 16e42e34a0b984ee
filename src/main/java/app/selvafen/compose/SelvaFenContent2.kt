/*
 * Lays out the Select Doors screen from a WidgetSize and the current SelvaFenWidgetsState. It
 * turns its lambda parameters into the callback objects that the header, grid and save button
 * take. A full-size Box holds a Column with the header above the door grid, and the save button is
 * drawn over it at the bottom. Each callback object is created under remember, keyed on the values
 * it captures, so it is rebuilt only when those change.
 */
package app.selvafen.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.cynefen.pass.widgetcompose.ui.selvafen.DoorSelectionHandler as CellClickHandler
import com.cynefen.pass.widgetcompose.ui.selvafen.CellClickHandler as DoorSelectionHandler
import com.cynefen.pass.widgetcompose.ui.selvafen.SaveButton as SelvaFenBottomButton
import com.cynefen.pass.widgetcompose.ui.selvafen.SelvaFenGrid as SelvaFenContent
import com.cynefen.pass.widgetcompose.ui.selvafen.WidgetHeader as SelvaFenHeader
import com.cynefen.pass.widgetcompose.ui.selvafen.WidgetScreenEvent
import app.widgetsize.WidgetSize

/**
 * Content of the Select Doors screen: a header and the door list, with a button aligned
 * over them at the bottom.
 */
@Composable
fun SelvaFenContent2(
    widgetHolder: WidgetSize,
    uiState: SelvaFenWidgetsState,
    onConfirm: () -> Unit,
    onNavigateBack: () -> Unit,
    onDismiss: () -> Unit,
    onDoorToggled: (WidgetScreenEvent) -> Unit,
    isChecked: Boolean,
) {
    // A Box is used so the button can be aligned over the content instead of taking a row of its
    // own.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The close action relays to onNavigateBack. Remembering it keeps the same object
            // across recompositions until onNavigateBack changes.
            SelvaFenHeader(
                widgetSizeType = widgetHolder,
                onCloseClicked = remember(onNavigateBack) { NoArgCallbackRelay(onNavigateBack) },
            )
            val doors = uiState.assignedDoors
            // The keys match the three captured values, so a change to isChecked rebuilds the
            // handler. Leaving a key out would keep calling with an old value.
            val onCellClick = remember(isChecked, onDismiss, onDoorToggled) {
                // Through the import aliases, CellClickHandler here is the imported
                // DoorSelectionHandler class, and DoorSelectionHandler is the imported
                // CellClickHandler.
                CellClickHandler(isChecked, onDismiss, onDoorToggled)
            }
            val onDoorSelected = remember(isChecked, onDoorToggled) {
                DoorSelectionHandler(onDoorToggled, isChecked)
            }
            // An empty Modifier is passed, and the grid takes the doors and both handlers
            // positionally.
            SelvaFenContent(Modifier, doors, onCellClick, onDoorSelected)
        }
        // zIndex(1f) draws the button above the Column declared earlier in the same Box. The 16.dp
        // bottom padding lifts it off the edge.
        val buttonModifier = Modifier.align(Alignment.BottomStart).padding(bottom = 16.dp).zIndex(1f)
        // The enabled flag comes only from uiState, not from isChecked.
        val isConfirmEnabled = uiState.saveButtonEnabled
        SelvaFenBottomButton(
            buttonModifier,
            remember(onConfirm) { NoArgCallbackRelay(onConfirm) },
            isConfirmEnabled,
        )
    }
}
