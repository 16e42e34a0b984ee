/*
 * Lays out the idle door tile: a 24 dp open-door icon at the top and the door name at the bottom
 * of the column.
 */
package eltetra

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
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
import androidx.compose.ui.graphics.Color

@Composable
fun ColumnScope.DoorOpenContent(door: HomeScreenElteTraUIModel) {
    // The icon is decorative; with a null contentDescription, accessibility services skip it.
    Image(
        provider = ImageProvider(R.drawable.ic_door_open),
        contentDescription = null,
        modifier = GlanceModifier.size(24.dp)
    )
    // The weighted spacer fills the height between icon and name, so the name rests at the bottom
    // of the padded 120 dp tile.
    Spacer(modifier = GlanceModifier.defaultWeight())
    // The name may wrap up to three lines; the name is drawn in white.
    Text(door.name, style = TextStyle(color = ColorProvider(Color.White), fontSize = 14.sp), maxLines = 3)
}
