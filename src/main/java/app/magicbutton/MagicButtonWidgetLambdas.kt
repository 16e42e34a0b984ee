/*
 * Holds reusable Glance composables for the widget's states: a full-size progress indicator and
 * two styled text messages. The progress indicator is inflated from a classic RemoteViews layout.
 * The messages cover a failed unlock and an unavailable magic button, and as ColumnScope
 * extensions they can only be placed inside a Column.
 */
package app.magicbutton

import android.widget.RemoteViews
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.cynefen.pass.R

object MagicButtonWidgetLambdas {
    /**
     * The indicator is an XML layout resource, so it is wrapped in AndroidRemoteViews built with
     * the current package name instead of being drawn with Glance components.
     */
    val progressIndicatorLambda: @Composable () -> Unit = {
        AndroidRemoteViews(
            remoteViews = RemoteViews(LocalContext.current.packageName, R.layout.magic_button_widget_progress_indicator),
            modifier = GlanceModifier.fillMaxSize(),
        )
    }

    /**
     * Padding is 14 dp at the start and 10 dp on the other sides, and the text is 13 sp.
     */
    val failUnlockLambda: @Composable ColumnScope.() -> Unit = {
        Text(
            text = LocalContext.current.getString(R.string.widget_door_fail_unlock),
            modifier = GlanceModifier.padding(start = 14.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
            style = TextStyle(
                color = ColorProvider(R.color.color_F5827A),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            ),
        )
    }

    /**
     * Has no top padding and 20 dp at the bottom, and the text is 14 sp, unlike the failure
     * message.
     */
    val notAvailableLambda: @Composable ColumnScope.() -> Unit = {
        Text(
            text = LocalContext.current.getString(R.string.widget_magic_button_not_available),
            modifier = GlanceModifier.padding(start = 10.dp, end = 10.dp, bottom = 20.dp),
            style = TextStyle(
                color = ColorProvider(R.color.color_7D8FA3),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            ),
        )
    }
}
