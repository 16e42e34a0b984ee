package com.cynefen.pass.models

/***
 * UI Model used to represent an item within the door selection list for widget creation.
 *
 * @property id The unique identifier for the door.
 * @property name The name of the door.
 * @property siteName The name of the site to which the door belongs.
 * @property isChecked Whether the item is selected or not within the door list.
 * @property index The position of the item within the door list.
 * @property visible Whether the item should be visible within the door list.
 */
data class SelectWidgetDoorListItemUIModel (
    val id: String,
    val name: String,
    val siteName: String,
    val isChecked: Boolean = false,
    val index: Int,
    val visible: Boolean
)
