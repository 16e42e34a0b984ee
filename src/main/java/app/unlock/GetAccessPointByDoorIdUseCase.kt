/*
 * Looks up a door's access point by id.
 */
package app.unlock

import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.ListItemDevice

/** The access point of a device list whose door has the given id, or null when none has. */
class GetAccessPointByDoorIdUseCase {
    /**
     * Compared with ==, so the first matching door wins, and a null doorId finds nothing unless
     * some door's id is null.
     */
    operator fun invoke(doorId: String?, devices: List<ListItemDevice>): AccessPoint? =
        devices.filterIsInstance<ListItemDevice.ListItemAccessPoint>()
            .firstOrNull { it.accessPoint.door.id == doorId }
            ?.accessPoint
}
