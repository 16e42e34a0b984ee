/*
 * Requests Bluetooth, then fine and coarse location, and asks for background location only once
 * location permissions are reported granted.
 */
package app.handlers

import com.cynefen.pass.ui.activities.MainActivity

suspend fun MainActivity.checkAllPermissions() {
    primaryPermissionManager.requestBluetoothPermissions()
    secondaryPermissionManager.requestFineAndCoarseLocation()
    if (secondaryPermissionManager.checkLocationPermissionsGranted()) {
        secondaryPermissionManager.requestBackgroundLocation()
    }
}
