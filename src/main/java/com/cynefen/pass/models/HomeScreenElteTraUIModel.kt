package com.cynefen.pass.models

import kotlinx.serialization.Serializable

/**
 * Class used to represent a door model for the home screen door widget
 * @param id Id for the door
 * @param name Display name of the door
 * @param state Current state to display for the door
 * @param visible Property used to show this item if visible
 */
@Serializable
data class HomeScreenElteTraUIModel(
    val id: String,
    val name: String,
    val index: Int,
    val state: DoorState,
    val visible: Boolean
)
