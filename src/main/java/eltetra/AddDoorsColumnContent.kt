/*
 * Builds the column shown in place of a door: a prompt of up to three lines, then a spacer that
 * pushes the settings row to the bottom.
 */
package eltetra

import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import androidx.compose.ui.unit.sp
import com.cynefen.pass.R

@Composable
fun ColumnScope.AddDoorsColumnContent(glanceWidgetId: GlanceId) {
    Text(
        text = LocalContext.current.resources.getString(R.string.add_doors_to_widget),
        style = TextStyle(
            fontSize = 15.sp,
            color = ColorProvider(R.color.color_7DA6DB)
        ),
        maxLines = 3
    )
    // The weighted spacer takes all leftover height, so the row below sits at the bottom however
    // long the text is.
    Spacer(modifier = GlanceModifier.defaultWeight())
    Row(modifier = GlanceModifier.fillMaxWidth()) {
        SettingsRowContent(glanceWidgetId)
    }
}
