/*
 * Shows the unlocked tile: a green-tinted check icon at the top, then the unlocked message and the
 * door name at the bottom.
 */
package eltetra

import androidx.compose.runtime.Composable
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenElteTraUIModel

@Composable
fun ColumnScope.UnlockedContent(door: HomeScreenElteTraUIModel) {
    // Unlike the other state layouts, this icon also carries defaultWeight, so it competes with
    // the spacer below for the leftover height.
    Image(
        provider = ImageProvider(R.drawable.widget_door_check),
        contentDescription = null,
        modifier = GlanceModifier.size(24.dp).defaultWeight(),
        colorFilter = ColorFilter.tint(ColorProvider(R.color.color_42D895))
    )
    Spacer(modifier = GlanceModifier.defaultWeight())
    // The status message has no maxLines, unlike the name below, so it is not capped at three
    // lines.
    Text(
        LocalContext.current.resources.getString(R.string.access_point_unlocked),
        style = TextStyle(
            color = ColorProvider(R.color.color_42D895), fontSize = 13.sp
        )
    )
    Text(
        door.name,
        style = TextStyle(color = ColorProvider(R.color.color_A5B4C4), fontSize = 14.sp),
        maxLines = 3
    )
}
