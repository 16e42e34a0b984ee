package app.solbevel

import app.state.AccessPointState
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.ListItemDevice
import logging.AppLogger

/**
 * Encapsulates "update a local list copy with new access-point state".
 *
 * The original [devices] list is **never mutated**; a fresh list is
 * returned with a brand-new data-class instance substituted for the target
 * item (copy()).  Everything else in the list stays the same.
 */
class UpdateOnairDoorUIStateUseCase {

    @Suppress("LoopWithTooManyJumpStatements")
    fun updateDoorState(
        devices: List<ListItemDevice>,
        accessPoint: AccessPoint,
        accessPointState: AccessPointState
    ): List<ListItemDevice> {
        AppLogger.log(
            "UpdateOnairDoorUIStateUseCase",
            "DevicesProcessing"
        )

        val updatedList = devices.toMutableList()

        // Locate the first ListItemAccessPoint whose door.id matches the given access point
        val idx = updatedList.indexOfFirst { item ->
            when (item) {
                is ListItemDevice.ListItemAccessPoint -> item.accessPoint.door.id == accessPoint.door.id
                is ListItemDevice.ListItemSmartHomeDevice -> false
            }
        }

        // When no door matches, a copy of the input is still returned, so callers always get a new
        // instance.
        if (idx == -1) return updatedList.toList()

        // Safe cast because the indexOfFirst predicate only matches ListItemAccessPoint.
        val targetItem = updatedList[idx] as ListItemDevice.ListItemAccessPoint

        // Only the state changes; the other fields, such as warningMessage, carry over from
        // the existing item.
        val newItem = ListItemDevice.ListItemAccessPoint(
            accessPoint = targetItem.accessPoint.copy(state = accessPointState)
        )

        updatedList[idx] = newItem
        return updatedList.toList()   // return a *new* list instance
    }
}
