/*
 * Reads the widget's stored door list and renders only its first entry.
 */
package eltetra

import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.currentState
import com.cynefen.pass.models.DoorState
import com.cynefen.pass.models.HomeScreenElteTraUIModel

@Composable
fun DoorListContent(glanceWidgetId: GlanceId) {
    val model = currentState<List<HomeScreenElteTraUIModel>>()
    // An empty list yields a blank-named, invisible model with id -1, which DoorContent renders as
    // the add-doors placeholder.
    DoorContent(
        door = model.firstOrNull() ?: HomeScreenElteTraUIModel(
            "",
            "",
            -1,
            DoorState.DEFAULT,
            false
        ),
        glanceWidgetId = glanceWidgetId
    )
}
