/*
 * Converts a door selection row into its home screen model.
 */
@file:JvmName("SelectWidgetDoorListItemUIModelKt")

package com.cynefen.pass.models

/***
 * Converts a [SelectWidgetDoorListItemUIModel] to a [HomeScreenElteTraUIModel].
 */
fun SelectWidgetDoorListItemUIModel.toHomeScreenElteTraUIModel(): HomeScreenElteTraUIModel {
    // Door state always starts as DEFAULT, and the site name and checked flag are not carried
    // over.
    return HomeScreenElteTraUIModel(
        this.id,
        this.name,
        this.index,
        DoorState.DEFAULT,
        this.visible
    )
}
