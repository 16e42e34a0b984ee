/*
 * Builds the Glance UI for the large door widget. LargeWidgetBody picks a background by API level.
 * It then either lays the doors out in side-by-side columns of up to eight tiles, or, when
 * hasDoors returns false, falls back to LargeWidgetFrame with a hint and a settings button. Each
 * tile from ElteTraItem runs a DoorPressedAction callback that carries the door id and the widget
 * size name. DoorStateBackground draws the tile's background, icon and label for the door's
 * current DoorState.
 */
package app.widget

import android.os.Build
import android.widget.RemoteViews
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.doorcheck.hasDoors
import app.glanceutil.currentPackageName
import app.glanceutil.glanceStringResource
import app.theme.WidgetHintTextColor
import app.widgetsize.WidgetSize
import app.widgetstate.DoorIdKey
import app.widgetstate.GlanceWidgetIdKey
import app.widgetstate.WidgetSizeTypeKey
import com.cynefen.pass.R
import com.cynefen.pass.models.DoorState
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import com.cynefen.pass.widgetcompose.DoorPressedAction
import com.cynefen.pass.widgetcompose.largedoor.LargeWidgetActivity

/**
 * Empty-state layout: a hint at the top and a settings button in the bottom-right corner, which
 * starts LargeWidgetActivity with this widget's GlanceId string under GlanceWidgetIdKey.
 */
@Composable
fun LargeWidgetFrame(modifier: GlanceModifier, glanceId: GlanceId) {
    Box(modifier = modifier) {
        Column(modifier = modifier.fillMaxWidth().padding(24.dp)) {
            Text(
                text = glanceStringResource(R.string.add_doors_to_widget),
                style = TextStyle(
                    color = ColorProvider(WidgetHintTextColor),
                    fontSize = 16.sp
                )
            )
            // This weighted spacer takes up the leftover height, so the button row sits at the
            // bottom of the column.
            Spacer(modifier = GlanceModifier.defaultWeight())
            Row(modifier = GlanceModifier.fillMaxWidth()) {
                // This weighted spacer takes up the leftover width, so the settings image is
                // pushed to the right edge.
                Spacer(modifier = GlanceModifier.defaultWeight())
                // Opens the widget settings screen for this widget instance
                Image(
                    provider = ImageProvider(R.drawable.widget_button_open_settings),
                    contentDescription = null,
                    modifier = GlanceModifier
                        .clickable(
                            actionStartActivity<LargeWidgetActivity>(
                                actionParametersOf(
                                    GlanceWidgetIdKey to glanceId.toString()
                                )
                            )
                        )
                        .size(60.dp)
                )
            }
        }
    }
}

/**
 * Shows the door grid when hasDoors accepts the list, otherwise the empty-state frame. Both paths
 * use the same full-size background modifier.
 */
@Composable
fun LargeWidgetBody(doors: List<HomeScreenElteTraUIModel>, glanceWidgetId: GlanceId) {

    // From API 31 the background is a colour resource; older versions get a drawable image
    // instead.
    val _modifier = if (Build.VERSION.SDK_INT >= 31) {
        GlanceModifier.fillMaxSize().background(ColorProvider(R.color.backgroundColor))
    } else {
        GlanceModifier.fillMaxSize().background(ImageProvider(R.drawable.large_door_widget_background))
    }

    if (hasDoors(doors)) {
        Box(modifier = _modifier) {
            Column(
                modifier = GlanceModifier.fillMaxSize().padding(18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Splits the doors into columns of at most eight. For example, 10 doors give
                // columns of 8 and 2, placed next to each other in the Row below.
                val chunkedList = doors.chunked(8)

                Column(
                    modifier = GlanceModifier.fillMaxSize(),
                    verticalAlignment = Alignment.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

                        chunkedList.forEach { conversationList: List<HomeScreenElteTraUIModel> ->
                            Column(modifier = GlanceModifier.fillMaxHeight()) {
                                // Each door's Row has defaultWeight, so the rows share the column
                                // height equally; in a two-door column each tile gets half.
                                conversationList.forEach { door: HomeScreenElteTraUIModel ->
                                    Row(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {
                                        // Every tile here is built with WidgetSize.LARGE and
                                        // enabled set to true, so whether its state background is
                                        // drawn depends only on the name being non-empty.
                                        ElteTraItem(
                                            door.id,
                                            door.name,
                                            door.state,
                                            GlanceModifier,
                                            WidgetSize.LARGE,
                                            true
                                        )
                                    }
                                }
                            }
                            // A 4dp gap follows every column, including the last one.
                            Spacer(modifier = GlanceModifier.width(4.dp))
                        }
                    }
                }
            }
        }
    } else {
        // The empty-state frame receives the same background modifier as the grid.
        LargeWidgetFrame(_modifier, glanceWidgetId)
    }
}

/**
 * The whole tile is clickable whatever name and enabled are, so even a blank tile fires
 * DoorPressedAction with its id and size name; those two flags only control what is drawn. The
 * caller's modifier is appended after fillMaxSize.
 */
@Composable
fun ElteTraItem(
    id: String,
    name: String,
    doorState: DoorState,
    modifier: GlanceModifier = GlanceModifier,
    widgetSizeType: WidgetSize,
    enabled: Boolean
) {
    Box(
        modifier = GlanceModifier.fillMaxSize().then(modifier)
            .clickable(
                actionRunCallback<DoorPressedAction>(
                    actionParametersOf(
                        DoorIdKey to id,
                        WidgetSizeTypeKey to widgetSizeType.name
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // With an empty name or enabled false, the box stays empty but can still be clicked.
        if (name.isNotEmpty() && enabled) {
            DoorStateBackground(name, doorState)
        }
    }
}

/**
 * Two when blocks switch on the same DoorState: the first picks the background drawable, the
 * second picks the icon and the text. Both are exhaustive, so a new DoorState value needs a branch
 * in each.
 */
@Composable
private fun DoorStateBackground(
    name: String,
    doorState: DoorState,
    modifier: GlanceModifier = GlanceModifier,
) {
    val fillModifier = modifier.fillMaxSize()
    val backgroundModifier = when (doorState) {
        // DEFAULT and PROCESSING share the same background drawable; they differ only in the
        // leading icon.
        DoorState.DEFAULT ->
            fillModifier.background(ImageProvider(R.drawable.existing_widget_door_background))

        DoorState.PROCESSING ->
            fillModifier.background(ImageProvider(R.drawable.existing_widget_door_background))

        DoorState.UNLOCKED ->
            fillModifier.background(ImageProvider(R.drawable.widget_door_unlocked))

        DoorState.FAILED ->
            fillModifier.background(ImageProvider(R.drawable.widget_door_unlock_failed))
    }

    Row(modifier = backgroundModifier, verticalAlignment = Alignment.CenterVertically) {
        when (doorState) {
            DoorState.DEFAULT -> {
                // Every state uses the same 39x31dp icon slot with start and end padding, so the
                // label keeps the same position across states.
                Image(
                    provider = ImageProvider(R.drawable.ic_door_open),
                    contentDescription = null,
                    modifier = GlanceModifier.size(39.dp, 31.dp).padding(start = 12.dp, end = 10.dp),
                    colorFilter = ColorFilter.tint(ColorProvider(Color.White))
                )
                // The door name wraps to at most three lines in this state.
                Text(
                    text = name,
                    modifier = GlanceModifier.padding(end = 4.dp),
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    maxLines = 3
                )
            }

            DoorState.PROCESSING -> {
                // The progress indicator is an XML layout embedded through AndroidRemoteViews. It
                // is built with currentPackageName() as the package that owns
                // R.layout.widget_progress_indicator.
                AndroidRemoteViews(
                    remoteViews = RemoteViews(currentPackageName(), R.layout.widget_progress_indicator),
                    modifier = GlanceModifier.size(39.dp, 31.dp).padding(start = 12.dp, end = 10.dp)
                )
                // The name is shown here without a maxLines limit.
                Text(
                    text = name,
                    modifier = GlanceModifier.padding(end = 4.dp),
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            // UNLOCKED and FAILED show a fixed status string in place of the door name.
            DoorState.UNLOCKED -> {
                Image(
                    provider = ImageProvider(R.drawable.widget_door_check),
                    contentDescription = null,
                    modifier = GlanceModifier.size(39.dp, 31.dp).padding(start = 12.dp, end = 10.dp),
                    colorFilter = ColorFilter.tint(ColorProvider(R.color.color_42D895))
                )
                Text(
                    text = glanceStringResource(R.string.access_point_unlocked),
                    modifier = GlanceModifier.padding(end = 4.dp),
                    style = TextStyle(
                        color = ColorProvider(R.color.color_42D895),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            DoorState.FAILED -> {
                Image(
                    provider = ImageProvider(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = GlanceModifier.size(39.dp, 31.dp).padding(start = 12.dp, end = 10.dp),
                    colorFilter = ColorFilter.tint(ColorProvider(R.color.color_F15349))
                )
                // The failure text uses a different colour resource from the icon tint above.
                Text(
                    text = glanceStringResource(R.string.widget_door_fail_unlock),
                    modifier = GlanceModifier.padding(end = 4.dp),
                    style = TextStyle(
                        color = ColorProvider(R.color.color_F5827A),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }
}
