/*
 * Reports whether at least one door in a list opens over Bluetooth.
 */
package app.unlock

import com.cynefen.pass.models.ListItemDevice
import com.cynefen.sdk.enums.DoorType

/**
 * Whether a home-screen device list holds a door that opens over Bluetooth: a door with a reader
 * (WAVELYNX) or an offline lock (ALLEGION), the kinds CheckIfAtLeastOneDoorHasBluetoothUseCase
 * counts for the user's passes.
 */
class AnyBluetoothDoorCheck {
    fun hasBluetoothDoors(devices: List<ListItemDevice>): Boolean =
        devices.any {
            // Smart-home devices fail the type check, so a list holding only them, or an empty
            // list, gives false.
            it is ListItemDevice.ListItemAccessPoint &&
                (it.accessPoint.doorType == DoorType.WAVELYNX || it.accessPoint.doorType == DoorType.ALLEGION)
        }
}
