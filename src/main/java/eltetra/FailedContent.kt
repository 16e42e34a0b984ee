/*
 * Shows the failure message above the door name, each capped at three lines. There is no spacer
 * between them, so the calling column's bottom alignment stacks both low in the tile.
 */
package eltetra

import androidx.compose.runtime.Composable
import androidx.glance.LocalContext
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import androidx.compose.ui.unit.sp
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenElteTraUIModel

@Composable
fun ColumnScope.FailedContent(door: HomeScreenElteTraUIModel) {
    Text(
        LocalContext.current.resources.getString(R.string.widget_door_fail_unlock),
        style = TextStyle(color = ColorProvider(R.color.color_F5827A), fontSize = 13.sp),
        maxLines = 3
    )
    Text(
        door.name,
        style = TextStyle(color = ColorProvider(R.color.color_A5B4C4), fontSize = 14.sp),
        maxLines = 3
    )
}
