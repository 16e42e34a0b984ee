/*
 * Reports whether any loaded credential has a site with an access point flagged as a door station.
 * The nested any calls stop at the first match and give false when nothing is loaded.
 */
package app.access

import app.onair.firebase.GetCynefenOnairPassUseCase

class DoorStationPassChecker(
    val getCynefenOnairPassesUseCase: GetCynefenOnairPassUseCase
) {

    fun hasDoorStationPass(): Boolean =
        getCynefenOnairPassesUseCase.loadCredentials().any { cynefenCredential ->
            cynefenCredential.sites.any { key ->
                key.accessPoints.any { accessPoint ->
                    accessPoint.isDoorStation
                }
            }
        }
}
