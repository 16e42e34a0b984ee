/*
 * Binds one SelectWidgetDoorListItemUIModel to onClick, so the pair can be passed on as a
 * no-argument action.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel

internal class ModelClickAction(
    private val onClick: (SelectWidgetDoorListItemUIModel) -> Unit,
    private val model: SelectWidgetDoorListItemUIModel,
) : () -> Unit {

    override fun invoke() {
        onClick(model)
    }
}
