/*
 * When enabled, each call runs onConfirm first and then sends CellClicked with index 0; otherwise
 * it does nothing.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

internal class ConditionalCellClickAction(
    private val enabled: Boolean,
    private val onConfirm: () -> Unit,
    private val onEvent: (WidgetScreenEvent) -> Unit,
) : () -> Unit {

    override fun invoke() {
        if (enabled) {
            onConfirm()
            onEvent(WidgetScreenEvent.CellClicked(0))
        }
    }
}
