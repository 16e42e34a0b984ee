/*
 * A click callback that takes a row index: when enabled it runs onTap and then sends CellClicked
 * with that index; when disabled it does nothing.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

internal class DoorSelectionHandler(
    private val enabled: Boolean,
    private val onTap: () -> Unit,
    private val onEvent: (WidgetScreenEvent) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (enabled) {
            onTap()
            onEvent(WidgetScreenEvent.CellClicked(index))
        }
    }
}
