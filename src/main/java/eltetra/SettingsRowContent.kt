/*
 * Puts the settings button at the right end of the row. A weighted spacer takes the free width,
 * then comes a 40 dp image that, when tapped, starts SmallWidgetActivity with this widget's id
 * under GlanceWidgetIdKey.
 */
package eltetra

import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.compose.ui.unit.dp
import com.cynefen.pass.R
import com.cynefen.pass.widgetcompose.smalldoor.SmallWidgetActivity
import app.widgetstate.GlanceWidgetIdKey as widgetId

@Composable
fun RowScope.SettingsRowContent(glanceWidgetId: GlanceId) {
    Spacer(modifier = GlanceModifier.defaultWeight())
    // The id is passed through toString, so the activity receives text rather than a GlanceId
    // object.
    Image(
        provider = ImageProvider(R.drawable.widget_button_open_settings),
        contentDescription = null,
        modifier = GlanceModifier
            .clickable(
                actionStartActivity<SmallWidgetActivity>(
                    parameters = actionParametersOf(
                        widgetId to glanceWidgetId.toString()
                    )
                )
            )
            .size(40.dp)
    )
}
