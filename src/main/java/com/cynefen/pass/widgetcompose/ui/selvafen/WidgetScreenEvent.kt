/*
 * UI events sent to onEvent: a tap on a cell or on trash, each with an index, or a save carrying
 * the Context and WidgetSize.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import android.content.Context
import app.widgetsize.WidgetSize

sealed class WidgetScreenEvent {
    data class CellClicked(val index: Int) : WidgetScreenEvent()
    data class TrashClicked(val index: Int) : WidgetScreenEvent()
    data class SaveClicked(val context: Context, val widgetSizeType: WidgetSize) :
        WidgetScreenEvent()
}
