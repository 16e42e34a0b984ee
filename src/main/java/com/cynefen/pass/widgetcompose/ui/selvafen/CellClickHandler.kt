/*
 * Turns a cell index into a TrashClicked event for onCellClick, but only while enabled is true.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

internal class CellClickHandler(
    private val onCellClick: (WidgetScreenEvent) -> Unit,
    private val enabled: Boolean,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        if (enabled) {
            onCellClick(WidgetScreenEvent.TrashClicked(index))
        }
    }
}
