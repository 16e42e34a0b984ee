/*
 * Shows the door selection screen for a medium widget. The widget id comes either from the
 * platform app widget id extra or from the digits of a Glance id string. If neither gives an id,
 * the activity closes at once, and its result stays cancelled unless a save replaces it.
 */
package com.cynefen.pass.widgetcompose.mediumdoor

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import app.widgetsize.WidgetSize
import com.cynefen.pass.widgetcompose.ui.selvafen.SelvaFenWidgetScreen
import app.widget.WidgetBaseActivity

class MediumWidgetActivity:WidgetBaseActivity() {

    private var appWidgetId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val glanceWidgetId = intent?.extras?.getString("GlanceWidgetId") ?: ""
        // Only digits are kept, so "ab12c3" becomes "123" and parses to 123; a value with no
        // digits, or with too many for an Int, gives null.
        val widgetIdString = glanceWidgetId.filter { it.isDigit() }
        val widgetId = widgetIdString.toIntOrNull()

        val composeView = ComposeView(this)
        composeView.setContent {
            // Uses the platform id when it is non-zero (the invalid id is 0), else the parsed
            // Glance id, else 0.
            SelvaFenWidgetScreen(
                activity = this,
                widgetId = appWidgetId.takeIf { it != 0 } ?: widgetId ?: 0,
                widgetSizeType = WidgetSize.MEDIUM
            )
        }

        setContentView(composeView)
        setResult(RESULT_CANCELED)

        @SuppressLint("SecureIntentHandling")
        val intent = intent
        val extras = intent?.extras
        appWidgetId =  extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID && widgetId == null) {
            finish()
            return
        }

    }
}
