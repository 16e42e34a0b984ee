/*
 * Requests fine and coarse location first, then background location only if the location check
 * reports them granted.
 */
package app.handlers

import com.cynefen.pass.ui.activities.MainActivity

suspend fun MainActivity.checkLocationPermission() {
    secondaryPermissionManager.requestFineAndCoarseLocation()
    if (secondaryPermissionManager.checkLocationPermissionsGranted()) {
        secondaryPermissionManager.requestBackgroundLocation()
    }
}
