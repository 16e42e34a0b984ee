/*
 * Loads every door and the doors a widget has stored, then publishes both into the view model's
 * state for the door-selection screen. Stored doors are read from the widget's Glance state and
 * kept only where visible. They are reordered by the view model's use case for the widget's size,
 * and each is then matched by id against the freshly loaded doors to pick up its site name. The
 * result goes into state as assignedDoors, beside the full list as allDoors.
 */
package app.selvafen.compose

import android.content.Context
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import com.cynefen.pass.widgetcompose.ui.selvafen.SelvaFenForWidgetViewModel
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.getAppWidgetState
import kotlinx.coroutines.flow.update
import app.widgetsize.WidgetSize
import app.widgetstate.ElteTraStateDefinition as DoorsWidgetState

suspend fun loadAllDoorsAndAssignedDoors(
    context2: Context,
    glanceId: GlanceId,

    widgetHolder2: WidgetSize,
    selvaFenForWidgetViewModel: SelvaFenForWidgetViewModel
) {
    with(selvaFenForWidgetViewModel) {
        with(selvaFenForWidgetViewModel) {
            // Only an app widget's Glance id is accepted; any other GlanceId throws
            // IllegalArgumentException.
            val storedDoors: List<HomeScreenElteTraUIModel> = getAppWidgetState(
                context2,
                DoorsWidgetState,
                glanceId
            )
            // Doors hidden in the stored state are dropped before rearranging, so they never reach
            // assignedDoors.
            val visibleDoors = storedDoors.filter { it.visible }


            val doorList = selvaFenForWidgetViewModel.loadVisibleDoors()
            // The loaded list is kept on the view model as well as written into state below.
            selvaFenForWidgetViewModel.assignedDoors = doorList

            // The widget size and the visible stored doors go to the use case. Its result, not
            // visibleDoors, is what gets mapped below.
            val doorList2 = selvaFenForWidgetViewModel.rearrangeAssignedWidgetDoorsBasedOnIndexUseCase.rearrangeDoors(
                widgetHolder2.size,
                visibleDoors
            )

            // Each rearranged door keeps its own id, name, index and visible flag, and only
            // siteName comes from the loaded list. isChecked is true for any index but -1: index 0
            // gives checked, while index -1 gives unchecked.
            val selectWidgetDoorLists = doorList2.map { item ->
                val matchingDoor =
                    doorList.find { it.id == item.id }

                val siteName = matchingDoor?.siteName

                // When no loaded door has the same id, or the match has no site name, the item
                // gets an empty site name. Both fallbacks build the same model.
                matchingDoor?.let {
                    if (siteName != null) {
                        SelectWidgetDoorListItemUIModel(
                            id = item.id,
                            name = item.name,
                            siteName = siteName,
                            isChecked = (item.index != -1),
                            index = item.index,
                            visible = item.visible,
                        )
                    } else {
                        SelectWidgetDoorListItemUIModel(
                            id = item.id,
                            name = item.name,
                            siteName = "",
                            isChecked = (item.index != -1),
                            index = item.index,
                            visible = item.visible,
                        )
                    }
                }
                    ?: SelectWidgetDoorListItemUIModel(
                        id = item.id,
                        name = item.name,
                        siteName = "",
                        isChecked = (item.index != -1),
                        index = item.index,
                        visible = item.visible,
                    )
            }

            // Only allDoors and assignedDoors are replaced in a copy of the current value. update
            // retries if the value changes in the meantime, so the other fields are kept.
            selvaFenForWidgetViewModel.state.update {


                it.copy(
                    allDoors = doorList,
                    assignedDoors = selectWidgetDoorLists,

                )



            }
        }
    }
}
