/*
 * Chooses what a door tile shows. DoorContent picks a background drawable from the door's state.
 * It then draws either a clickable 120 dp tile whose inner column matches that state or, when the
 * name is empty or the door is hidden, the add-doors placeholder with the same background. Tapping
 * a door tile runs DoorPressedAction with the door id and the size tag "SMALL".
 */
package eltetra

import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.compose.ui.unit.dp
import com.cynefen.pass.R
import com.cynefen.pass.models.DoorState
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import com.cynefen.pass.widgetcompose.DoorPressedAction
import app.widgetstate.DoorIdKey as doorId
import app.widgetstate.WidgetSizeTypeKey as widgetSize

@Composable
fun AddDoorsContent(modifier: GlanceModifier, glanceWidgetId: GlanceId) {
    // The fixed 120 dp size comes first, and the caller's modifier (the state background) is
    // chained after it.
    Box(
        modifier = GlanceModifier.width(120.dp).height(120.dp).then(modifier),
    ) {
        Column(
            modifier = GlanceModifier.fillMaxSize()
                .padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 2.dp)
        ) {
            AddDoorsColumnContent(glanceWidgetId)
        }
    }
}

@Composable
fun DoorContent(door: HomeScreenElteTraUIModel, glanceWidgetId: GlanceId) {
    // DEFAULT and PROCESSING share one drawable. Because this when has no else branch, it must
    // cover every DoorState, so a new state will not compile until it gets a drawable here.
    val backgroundResource: GlanceModifier = when (door.state) {
        DoorState.DEFAULT -> GlanceModifier.background(ImageProvider(R.drawable.small_widget_door_default))
        DoorState.PROCESSING -> GlanceModifier.background(ImageProvider(R.drawable.small_widget_door_default))
        DoorState.UNLOCKED -> GlanceModifier.background(ImageProvider(R.drawable.small_widget_door_success))
        DoorState.FAILED -> GlanceModifier.background(ImageProvider(R.drawable.small_door_widget_failed))
    }

    // A blank name (as in the empty-list fallback) or visible = false sends the tile to the
    // placeholder instead.
    if (door.name.isNotEmpty() && door.visible) {
        // The callback receives the door id under DoorIdKey and the fixed size tag "SMALL"; the
        // state background is applied after the click and size.
        Box(
            modifier = GlanceModifier.width(120.dp).height(120.dp).clickable(
                onClick = actionRunCallback<DoorPressedAction>(
                    actionParametersOf(
                        doorId to door.id,
                        widgetSize to "SMALL"
                    )
                )
            ).then(backgroundResource)
        ) {
            when (door.state) {
                DoorState.DEFAULT -> Column(
                    modifier = GlanceModifier.fillMaxSize().padding(14.dp)
                ) {
                    DoorOpenContent(door)
                }
                // The padding is spelled out per side but equals the 14 dp on all sides used by
                // the other states.
                DoorState.PROCESSING -> Column(
                    modifier = GlanceModifier.fillMaxSize()
                        .padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 14.dp)
                ) {
                    ProcessingContent(door)
                }
                DoorState.UNLOCKED -> Column(
                    modifier = GlanceModifier.fillMaxSize().padding(14.dp)
                ) {
                    UnlockedContent(door)
                }
                // Only the failed layout aligns to the bottom, so its message and name sit low in
                // the tile without a spacer.
                DoorState.FAILED -> Column(
                    modifier = GlanceModifier.fillMaxSize().padding(14.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    FailedContent(door)
                }
            }
        }
    } else {
        AddDoorsContent(
            modifier = backgroundResource,
            glanceWidgetId = glanceWidgetId
        )
    }
}
