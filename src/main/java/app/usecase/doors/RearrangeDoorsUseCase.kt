/*
 * Lays out widget slots: the result always has availableWidgetSize entries, and a zero or negative
 * size gives an empty list. Slot i takes the assigned door whose index is i when its id is
 * non-empty, otherwise an invisible placeholder with index -1. Doors whose index falls outside the
 * slot range are dropped.
 */
package app.usecase.doors

import logging.AppLogger.logTagged
import com.cynefen.pass.models.DoorState
import com.cynefen.pass.models.HomeScreenElteTraUIModel

object RearrangeDoorsUseCase {
    fun rearrangeDoors(
        availableWidgetSize: Int,
        assignedDoors: List<HomeScreenElteTraUIModel>,
    ): ArrayList<HomeScreenElteTraUIModel> {
        val doors = ArrayList<HomeScreenElteTraUIModel>()
        // One slot per position; slots without an assigned door get an empty placeholder
        for (index in 0 until availableWidgetSize) {
            // find returns the first match, so of two doors sharing an index only the earlier one
            // is used.
            val door = assignedDoors.find { it.index == index }
            if (door != null) {
                // Example: size 3 with doors at index 0 (id "a") and index 2 (empty id) gives [a,
                // placeholder, placeholder].
                if (door.id.isNotEmpty()) {
                    doors.add(door)
                } else {
                    doors.add(
                        HomeScreenElteTraUIModel(
                            name = "",
                            id = "",
                            index = -1,
                            state = DoorState.DEFAULT,
                            visible = false,
                        ),
                    )
                }
            } else {
                doors.add(
                    HomeScreenElteTraUIModel(
                        name = "",
                        id = "",
                        index = -1,
                        state = DoorState.DEFAULT,
                        visible = false,
                    ),
                )
            }
        }

        logTagged(message = "Rearranged doors: $doors", tag = "Widgets")
        return doors
    }
}
