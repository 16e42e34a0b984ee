/*
 * Sends SaveClicked, with the context and widget size, to the view model's onEvent, and then
 * finishes the activity with the widget result for index.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import android.app.Activity
import android.content.Context
import app.widgetsize.WidgetSize

internal class SaveAndCloseAction(
    private val viewModel: SelvaFenForWidgetViewModel,
    private val context: Context,
    private val widgetSizeType: WidgetSize,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        viewModel.onEvent(
            WidgetScreenEvent.SaveClicked(
                context,
                widgetSizeType
            )
        )
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        SelvaFenForWidgetViewModel.finishWithWidgetResult(context as Activity, index)
    }
}
