/*
 * Shows the in-progress tile: a spinner at the top and the door name at the bottom.
 */
package eltetra

import androidx.compose.runtime.Composable
import android.widget.RemoteViews
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.appwidget.AndroidRemoteViews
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
fun ColumnScope.ProcessingContent(door: HomeScreenElteTraUIModel) {
    // The spinner comes from an XML layout wrapped in RemoteViews, built with this app's package
    // name, and embedded at 24 dp through AndroidRemoteViews.
    val circularProgressIndicator =
        RemoteViews(LocalContext.current.packageName, R.layout.widget_progress_indicator)
    AndroidRemoteViews(
        remoteViews = circularProgressIndicator,
        modifier = GlanceModifier.size(24.dp)
    )
    // The weighted spacer pushes the name to the bottom, matching the idle layout.
    Spacer(modifier = GlanceModifier.defaultWeight())
    Text(door.name, style = TextStyle(color = ColorProvider(Color.White), fontSize = 14.sp), maxLines = 3)
}
