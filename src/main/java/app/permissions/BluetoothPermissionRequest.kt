/*
 * Works out whether the app may use Bluetooth, and asks the user for those permissions when it may
 * not. Each runtime permission is first sorted into a state, and the states are merged into one.
 * That merged state picks one of four paths: return at once, show an explanation and then the
 * system request, show a settings dialog, or show the system request alone. A boolean in encrypted
 * preferences records that the user was asked before. Later calls read that flag to tell a first
 * refusal from a lasting one.
 */
package app.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.push.firebase.EncryptedSharedPreferencesStore as CynefenPreferences
import com.cynefen.pass.R
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.fragment.app.FragmentActivity as HostActivity

class BluetoothPermissionRequest(
    @JvmField val activity: HostActivity,
) {

    /**
     * Returns true only when every permission in the platform's set is granted, either already or
     * right after the system request. Every other path returns false.
     */
    suspend fun requestBluetoothPermissions(): Boolean {
        // The !! throws if the preferences store yields null, so the store must be ready before
        // this is called.
        val prefs = CynefenPreferences.getPrefs()!!
        val isPermissionAsked = prefs.getBoolean("WAS_BLUETOOTH_PERMISSION_ASKED", false)

        val requestPermissions = bluetoothPermissions()
        // Sorts each permission on its own. A granted permission counts as GRANTED even if a
        // rationale would also be due.
        val permissionState = requestPermissions.map { permission ->
            when {
                ContextCompat.checkSelfPermission(activity, permission)
                        == PackageManager.PERMISSION_GRANTED -> PermissionState.GRANTED
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                    PermissionState.SHOW_RATIONALE
                else -> PermissionState.DENIED
            }
        }.run {
            // SHOW_RATIONALE outranks DENIED. For example, [GRANTED, SHOW_RATIONALE] merges to
            // SHOW_RATIONALE. [GRANTED, DENIED] with the flag set merges to DENIED_PERMANENTLY.
            when {
                any { it == PermissionState.SHOW_RATIONALE } -> PermissionState.SHOW_RATIONALE
                any { it == PermissionState.DENIED } -> {
                    // Android reports no rationale both before the first request and after a
                    // lasting refusal. The stored flag is the only way to tell those two cases
                    // apart.
                    if (isPermissionAsked) {
                        PermissionState.DENIED_PERMANENTLY
                    } else {
                        PermissionState.DENIED
                    }
                }
                else -> PermissionState.GRANTED
            }
        }

        return when(permissionState) {
            PermissionState.GRANTED -> {
                true
            }
            PermissionState.SHOW_RATIONALE -> {
                // The flag is set before the dialog shows, so it stays set even if the user never
                // reaches the system request.
                markPermissionAsked()
                val userConfirmed = awaitRationaleDecision()
                if (!userConfirmed) {
                    false
                } else {
                    val result = permissionRequester.requestPermissions(bluetoothPermissions())
                    // An empty result map counts as not granted, as does any single false value.
                    if(result.isNotEmpty() && result.values.all { it }) {
                        true
                    } else {
                        false
                    }
                }
            }
            PermissionState.DENIED_PERMANENTLY -> {
                // Asked before and still denied: explain once more, the result is always false
                awaitSettingsDecision()
                false
            }
            PermissionState.DENIED -> {
                val bluetoothPermissionsResult = permissionRequester
                    .requestPermissions(bluetoothPermissions())

                // The flag is set after the request returns. The next call that still sees a
                // denied permission with no rationale then merges to DENIED_PERMANENTLY.
                markPermissionAsked()

                if (
                    bluetoothPermissionsResult.isNotEmpty() && bluetoothPermissionsResult.values.all { it }
                ) {
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Uses apply, so the write finishes in the background. A read made at once in the same process
     * still sees the new value.
     */
    private fun markPermissionAsked() {
        val prefs = CynefenPreferences.getPrefs()!!
        prefs.edit()
            .putBoolean("WAS_BLUETOOTH_PERMISSION_ASKED", true)
            .apply()
    }

    /**
     * Built from the activity at construction. The requests it makes belong to that activity.
     */
    private val permissionRequester = PermissionLauncher(activity)
    /**
     * The dialog cannot be dismissed with back or an outside tap, so OK is the way the coroutine
     * resumes with true.
     */
    private suspend fun awaitRationaleDecision(): Boolean =
        suspendCancellableCoroutine { cont ->
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.bluetooth_permission_required))
                .setMessage(activity.getString(R.string.bluetooth_permission_required_to_open_ble_doors))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> cont.resume(true) }
                .setOnCancelListener { cont.resume(false) }
                .show()
        }

    /**
     * OK opens the app's settings (FragmentClearOnClick) and resumes false, as cancel does: opening
     * the settings grants nothing yet.
     */
    private suspend fun awaitSettingsDecision(): Boolean =
        suspendCoroutine { cont ->
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.bluetooth_permission_required))
                .setMessage(activity.getString(R.string.bluetooth_permission_required_to_open_ble_doors))
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, FragmentClearOnClick(this, cont))
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    cont.resume(false)
                }
                .setOnCancelListener { cont.resume(false) }
                .show()
        }

    companion object {
        /**
         * Android 12 (API 31) and later need the two runtime permissions BLUETOOTH_SCAN and
         * BLUETOOTH_CONNECT. Older versions get the single BLUETOOTH permission.
         */
        fun bluetoothPermissions(): Array<String> = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
            else -> arrayOf(Manifest.permission.BLUETOOTH)
        }
    }
}
