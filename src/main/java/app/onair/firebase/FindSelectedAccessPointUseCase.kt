package app.onair.firebase

import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import javax.inject.Inject

/**
 * Searches every pass for an access point and builds the selection data a pass operation needs.
 */
class FindSelectedAccessPointUseCase @Inject constructor(
    private val getCynefenOnairPassesUseCase: GetCynefenOnairPassUseCase,
) {
    /**
     * Finds and returns the selected access point by ID from the list of passes.
     *
     * @param accessPointId The ID of the access point to search for.
     * @return The found CynefenSelectedAccessPoint, or null if not found.
     */
    fun findSelectedAccessPoint(accessPointId: String): CynefenSelectedAccessPoint? {
        // Passes are fetched again on every call. The first matching id wins, in pass, then site,
        // then access point order.
        for (pass in getCynefenOnairPassesUseCase.loadCredentials()) {
            pass.sites.forEach { site ->
                site.accessPoints.forEach { accessPoint ->
                    if (accessPoint.id.equals(accessPointId)) {
                        // The return inside forEach leaves the whole function, so the remaining
                        // passes are not scanned.
                        return CynefenSelectedAccessPoint(
                            AccessPointPath(
                                accessPointId,
                                site.id.toString(),
                                pass.passId
                            ),
                            accessPoint.doorType,
                            pass.cynefenOnairPassCredentials,
                            accessPoint.isTwoFactorEnabled,
                            pass.bleAuthTimeFrame,
                            accessPoint.bluetoothReader.readerUid,
                            pass.bleCredential,
                            accessPoint.type,
                            site.isHasTrustedNetwork,
                        )
                    }
                }
            }
        }
        // If no matching access point is found
        return null
    }
}
