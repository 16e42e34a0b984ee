/*
 * Animates the widget's view flipper on the given scope: after 250 ms it shows child 1, then after
 * another 750 ms it shows child 2. It pushes each change to every magic button widget instance
 * with updateAll.
 */
package app.magicbutton

import android.content.Context
import android.widget.RemoteViews
import androidx.glance.appwidget.updateAll
import com.cynefen.pass.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

class EnabledMagicButtonWidgetEffect(private val views: RemoteViews, private val context: Context) {
    operator fun invoke(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            delay(250.milliseconds)
            views.setDisplayedChild(
                R.id.viewFlipper, 1
            )
            MagicButtonWidget.updateAll(context)
            delay(750.milliseconds)
            views.setDisplayedChild(
                R.id.viewFlipper, 2
            )
            MagicButtonWidget.updateAll(context)
        }
    }
}
