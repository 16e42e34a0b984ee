/*
 * Every field has a default, so SelvaFenWidgetsState() gives empty lists, an empty query and save
 * disabled.
 */
package app.selvafen.compose

import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel

data class SelvaFenWidgetsState(
    val searchQuery: String = "",
    val allDoors : List<SelectWidgetDoorListItemUIModel> = listOf(),
    val assignedDoors : List<SelectWidgetDoorListItemUIModel> = listOf(),
    val saveButtonEnabled: Boolean = false
)
