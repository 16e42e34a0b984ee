/*
 * When enabled, each call sends TrashClicked with index 0 to onEvent; when disabled, the call does
 * nothing.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

internal class ConditionalTrashClickAction(
    private val onEvent: (WidgetScreenEvent) -> Unit,
    private val enabled: Boolean,
) : () -> Unit {

    override fun invoke() {
        if (enabled) {
            onEvent(WidgetScreenEvent.TrashClicked(0))
        }
    }
}
