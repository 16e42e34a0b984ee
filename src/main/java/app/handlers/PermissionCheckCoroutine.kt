/*
 * Asks the primary permission manager for Bluetooth permissions and nothing else.
 */
package app.handlers

import com.cynefen.pass.ui.activities.MainActivity

suspend fun MainActivity.checkBluetoothPermission() {
    primaryPermissionManager.requestBluetoothPermissions()
}
