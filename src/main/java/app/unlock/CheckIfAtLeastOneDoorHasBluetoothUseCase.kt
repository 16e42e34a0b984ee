/*
 * Scans every access point of every site of every loaded pass and stops at the first one that
 * opens over Bluetooth.
 */
package app.unlock

import app.onair.firebase.GetCynefenOnairPassUseCase
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.enums.DoorType

/**
 * Whether any door of the user's passes opens over Bluetooth: a door with a reader (WAVELYNX) or an
 * offline lock (ALLEGION), the two kinds the door warnings count as needing Bluetooth. The main
 * and onboarding screens store the answer on the application.
 */
class CheckIfAtLeastOneDoorHasBluetoothUseCase(
    private val getCynefenOnairPassesUseCase: GetCynefenOnairPassUseCase,
) {
    /**
     * invoke and atLeastOneDoorHasBluetooth give the same answer, so callers may use either.
     */
    operator fun invoke(): Boolean = atLeastOneDoorHasBluetooth()

    /**
     * Null site or access-point lists count as empty, so a pass without them adds nothing and
     * never throws.
     */
    fun atLeastOneDoorHasBluetooth(): Boolean =
        getCynefenOnairPassesUseCase.loadCredentials().any { pass ->
            pass.sites.orEmpty().any { site -> site.accessPoints.orEmpty().any(::opensOverBluetooth) }
        }

    /**
     * An access point with a null type is excluded even when its door type is WAVELYNX or
     * ALLEGION.
     */
    private fun opensOverBluetooth(accessPoint: CynefenAccessPoint): Boolean =
        accessPoint.type != null &&
            (accessPoint.doorType == DoorType.WAVELYNX || accessPoint.doorType == DoorType.ALLEGION)
}
