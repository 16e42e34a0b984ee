/*
 * Holds one door as shown in a widget.
 */
package com.cynefen.pass.models

/**
 * An index of -1 and DEFAULT state mean the door has no assigned position or known state.
 */
data class WidgetDoorDomainModel(
    val id: String,
    val name: String,
    val siteName: String,
    val index: Int = -1,
    val state: DoorState = DoorState.DEFAULT,
    val visible: Boolean,
    val passId: String,
    val isSuspended: Boolean = false,
)
