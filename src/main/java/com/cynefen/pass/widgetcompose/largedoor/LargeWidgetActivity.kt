/*
 * Hosts the configuration screen for the large widget. It shows SelvaFenWidgetScreen in a
 * ComposeView and sets a cancelled result first. It finishes at once if the intent has neither an
 * app widget id nor a GlanceWidgetId that contains digits.
 */
package com.cynefen.pass.widgetcompose.largedoor

import android.appwidget.AppWidgetManager
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import app.widgetsize.WidgetSize
import app.widget.WidgetBaseActivity
import com.cynefen.pass.widgetcompose.ui.selvafen.SelvaFenWidgetScreen

class LargeWidgetActivity : WidgetBaseActivity() {

    private var doorId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the widget id
        val widget = this.intent?.extras?.getString("GlanceWidgetId") ?: ""
        // Only the digits of the extra are kept, so "id-42" gives 42. No digits, or too many for
        // an Int, gives null.
        val doorIdWidgetManager = widget.filter { it.isDigit() }.toIntOrNull()

        val composeView = ComposeView(this)

        composeView.setContent {
            // The field is read when the composition runs, not when setContent is called.
            var doorId = this@LargeWidgetActivity.doorId
            if (doorId == 0) doorId = doorIdWidgetManager ?: 0
            SelvaFenWidgetScreen(
                this@LargeWidgetActivity,
                doorId,
                widgetSizeType = WidgetSize.LARGE
            )
        }
        setContentView(composeView)

        // A later setResult is needed for the configuration to count as completed.
        setResult(RESULT_CANCELED)

        doorId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // A missing EXTRA_APPWIDGET_ID gives INVALID_APPWIDGET_ID, so the screen closes only when
        // the digit fallback also failed.
        if (doorId == AppWidgetManager.INVALID_APPWIDGET_ID && doorIdWidgetManager == null) {
            finish()
        }
    }
}
