/*
 * Builds the layout for the medium door widget. showDoorGrid picks a background for the platform
 * version, then shows a two-by-two grid of door cells when hasDoors accepts the list. Otherwise it
 * shows an add-doors prompt with the same background modifier. The prompt's image opens
 * MediumWidgetActivity and passes the widget id as a string, so the settings screen receives which
 * widget started it.
 */
package widget.glance

import app.theme.WidgetHintTextColor as WidgetTextColor
import app.doorcheck.hasDoors
import app.glanceutil.glanceStringResource
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.cynefen.pass.R
import com.cynefen.pass.models.DoorState
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import com.cynefen.pass.widgetcompose.mediumdoor.MediumWidgetActivity
import app.widgetstate.GlanceWidgetIdKey
import app.widget.ElteTraItem as showDoorItem
import app.widgetsize.WidgetSize

@Composable
fun showAddDoorsPrompt(modifier: GlanceModifier, context: GlanceId) {
    Box(modifier = modifier) {
        // The caller's modifier chain is applied again here, so its size and background also hold
        // for the Column before the full width and 24dp padding are added.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(24.dp)
        ) {
            Text(
                text = glanceStringResource(R.string.add_doors_to_widget),
                style = TextStyle(
                    color = ColorProvider(WidgetTextColor),
                    fontSize = 16.sp
                )
            )

            // This weighted spacer takes the leftover height and pushes the button row to the
            // bottom of the prompt.
            Spacer(modifier = GlanceModifier.defaultWeight())

            Row(modifier = GlanceModifier.fillMaxWidth()) {
                // This weighted spacer fills the row's width ahead of the image, pinning the 60dp
                // button to the right edge.
                Spacer(modifier = GlanceModifier.defaultWeight())

                Image(
                    provider = ImageProvider(R.drawable.widget_button_open_settings),
                    contentDescription = null,
                    modifier = GlanceModifier
                        .clickable(
                            actionStartActivity<MediumWidgetActivity>(
                                actionParametersOf(
                                    GlanceWidgetIdKey to context.toString()
                                )
                            )
                        )
                        .size(60.dp, 60.dp)
                )
            }
        }
    }
}

@Composable
fun showDoorGrid(
    doors: List<HomeScreenElteTraUIModel>,
    glanceWidgetId: GlanceId,
) {
    // Background color on API 31+, background drawable on older versions
    val modifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        GlanceModifier
            .fillMaxSize()
            .background(ColorProvider(R.color.backgroundColor))
    } else {
        GlanceModifier
            .fillMaxSize()
            .background(ImageProvider(R.drawable.medium_widget_background))
    }

    // The grid and the prompt share one background modifier, so both look the same behind their
    // content.
    if (hasDoors(doors)) {
        Column(modifier = modifier.padding(18.dp)) {
            // Always two rows of two door slots each
            for (pairsIndex in 0 until 2) {
                // Row 0 reads indices 0 and 1 and row 1 reads 2 and 3. getOrNull gives null past
                // the end, so with three doors the last cell is null.
                val firstIndex = pairsIndex * 2
                val first = doors.getOrNull(firstIndex)
                val second = doors.getOrNull(firstIndex + 1)
                Row(
                    modifier = GlanceModifier
                        .fillMaxWidth()
                        .defaultWeight()
                ) {
                    // A missing door still draws a cell with an empty name and id, DEFAULT state
                    // and enabled false, so four equal cells always keep the grid's shape.
                    showDoorItem(
                        name = first?.name ?: "",
                        doorState = first?.state ?: DoorState.DEFAULT,
                        id = first?.id ?: "",
                        modifier = GlanceModifier.defaultWeight(),
                        widgetSizeType = WidgetSize.MEDIUM,
                        enabled = first?.visible ?: false
                    )
                    // An 8dp gap separates the two equally weighted cells in a row.
                    Spacer(modifier = GlanceModifier.width(8.dp))
                    showDoorItem(
                        name = second?.name ?: "",
                        doorState = second?.state ?: DoorState.DEFAULT,
                        id = second?.id ?: "",
                        modifier = GlanceModifier.defaultWeight(),
                        widgetSizeType = WidgetSize.MEDIUM,
                        enabled = second?.visible ?: false
                    )
                }
                // The 10dp gap only follows the first row, so nothing trails below the second.
                if (pairsIndex == 0) {
                    Spacer(modifier = GlanceModifier.height(10.dp))
                }
            }
        }
    } else {
        showAddDoorsPrompt(
            modifier = modifier,
            context = glanceWidgetId
        )
    }
}
