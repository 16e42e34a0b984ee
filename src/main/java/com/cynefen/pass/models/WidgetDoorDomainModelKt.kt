/*
 * Maps list items to widget door models and those models to two UI models. JvmName sets the Java
 * class name for these top-level functions.
 */
@file:JvmName("WidgetDoorDomainModelKt")

package com.cynefen.pass.models

/**
 * Gives null for any item that is not an access point, so callers must filter out nulls.
 */
fun ListItemDevice.toWidgetDoorDomainModel(): WidgetDoorDomainModel? {
    return when (this) {
        is ListItemDevice.ListItemAccessPoint -> {
            // The run block makes the door the receiver, so the outer list item is reached through
            // the labelled this.
            this.accessPoint.door.run {
                // The index and state defaults apply, and every mapped door starts visible.
                WidgetDoorDomainModel(
                    id = id ?: "",
                    name = if (displayName.isNullOrEmpty()) { this.onAirName ?: "" } else this.displayName ?: "",
                    siteName = this@toWidgetDoorDomainModel.accessPoint.siteName ?: "",
                    visible = true,
                    passId = this@toWidgetDoorDomainModel.accessPoint.passId ?: ""
                )
            }
        }

        else -> {
            null
        }
    }
}

fun WidgetDoorDomainModel.toSelectWidgetDoorListItemUIModel(
    selected: Boolean = false
): SelectWidgetDoorListItemUIModel {
    // Arguments are positional, so their order must match the UI model's constructor.
    return SelectWidgetDoorListItemUIModel(
        id,
        name,
        siteName,
        selected,
        index,
        visible
    )
}

fun WidgetDoorDomainModel.toHomeScreenElteTraUIModel(): HomeScreenElteTraUIModel {
    // siteName and passId are not copied.
    return HomeScreenElteTraUIModel(
        id = id,
        name = name,
        index = index,
        state = state,
        visible = visible
    )
}
