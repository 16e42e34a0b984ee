/*
 * Starts saveAndLaunch in a coroutine, then finishes the activity with the widget result for
 * index.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.widgetsize.WidgetSize

internal class SaveAndLaunchAction(
    private val scope: CoroutineScope,
    private val viewModel: SelvaFenForWidgetViewModel,
    private val context: Context,
    private val index: Int,
    private val widgetSizeType: WidgetSize,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            saveAndLaunch(viewModel, context, widgetSizeType)
        }
        // Runs as soon as launch returns, so the finish call does not wait for saveAndLaunch to
        // complete; context must be an Activity.
        SelvaFenForWidgetViewModel.finishWithWidgetResult(context as Activity, index)
    }
}
