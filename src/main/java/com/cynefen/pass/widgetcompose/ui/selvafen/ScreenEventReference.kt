/*
 * Passes every WidgetScreenEvent it receives, unchanged, to the view model's onEvent.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

internal class ScreenEventReference(
    private val viewModel: SelvaFenForWidgetViewModel
) : (WidgetScreenEvent) -> Unit {

    override fun invoke(event: WidgetScreenEvent) {
        viewModel.onEvent(event)
    }
}
