/*
 * Checks that every door in a list opens over Bluetooth.
 */
package app.unlock

import com.cynefen.pass.models.ListItemDevice
import com.cynefen.sdk.enums.DoorType

/**
 * Whether every door of a home-screen device list opens over Bluetooth (a reader, WAVELYNX, or an
 * offline lock, ALLEGION, as in AnyBluetoothDoorCheck). Smart-home devices are not doors and do not
 * count; a list without doors counts as all Bluetooth.
 */
class CheckAllDoorsAreBluetoothUseCase {
    /**
     * For example, one WAVELYNX door plus one door of another kind gives false; an empty list
     * gives true, because all of nothing holds.
     */
    operator fun invoke(devices: List<ListItemDevice>): Boolean =
        devices.filterIsInstance<ListItemDevice.ListItemAccessPoint>().all {
            it.accessPoint.doorType == DoorType.WAVELYNX || it.accessPoint.doorType == DoorType.ALLEGION
        }
}
