/*
 * Lays out the door-selection widget. A header's close action calls onDoneClick, a cell shows the
 * first assigned door, and a button sits over the bottom-start corner. saveEnabled only gates the
 * cell and trash actions; the button's enabled state comes from widgetState.saveButtonEnabled.
 */
package app.selvafen.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import com.cynefen.pass.widgetcompose.ui.selvafen.ConditionalCellClickAction
import com.cynefen.pass.widgetcompose.ui.selvafen.ConditionalTrashClickAction
import com.cynefen.pass.widgetcompose.ui.selvafen.DoorCell
import com.cynefen.pass.widgetcompose.ui.selvafen.SaveButton
import com.cynefen.pass.widgetcompose.ui.selvafen.WidgetHeader
import com.cynefen.pass.widgetcompose.ui.selvafen.WidgetScreenEvent
import app.widgetsize.WidgetSize

@Composable
fun SelvaFenContent(
    widgetState: SelvaFenWidgetsState,
    modifier: WidgetSize,
    onDoorToggled: (event: WidgetScreenEvent) -> Unit,
    onSaveClick: () -> Unit,
    onCancelClick: () -> Unit,
    onDoneClick: () -> Unit,
    saveEnabled: Boolean
){
    Box(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    WidgetHeader(modifier =  Modifier, widgetSizeType = modifier, onCloseClicked = { onDoneClick() })
                    // With no assigned door, the cell gets a model built here from empty strings,
                    // false flags and -1, so DoorCell always receives a model.
                    val door = if (widgetState.assignedDoors
                            .isNotEmpty()) widgetState.assignedDoors[0] else SelectWidgetDoorListItemUIModel("", "","",false, -1, false)
                    // Both actions are wrapped in remember, so the same instances survive
                    // recomposition until a key changes. The trash action does not take
                    // onSaveClick, so it is keyed only on saveEnabled and onDoorToggled.
                    DoorCell(door = door,
                        onCellClicked = remember(saveEnabled, onSaveClick, onDoorToggled) {
                            ConditionalCellClickAction(
                                enabled = saveEnabled,
                                onConfirm = onSaveClick,
                                onEvent = onDoorToggled)
                        },
                        onTrashClicked = remember(saveEnabled, onDoorToggled) {
                            ConditionalTrashClickAction(
                                onEvent = onDoorToggled, enabled = saveEnabled
                            )
                        })
            }

        // The button is drawn after the Column inside the Box, so it sits on top of it, 16dp above
        // the bottom edge. Its click calls onCancelClick.
        SaveButton(modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(bottom = 16.dp)
            .zIndex(0F),
            onClick = { onCancelClick() },
            enabled = widgetState.saveButtonEnabled)
    }
}
