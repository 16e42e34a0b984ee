/*
 * Exposes the AndroidX activity result permission contracts as suspend functions. Two launchers
 * are registered in the constructor, which is only allowed before the activity is started. Each
 * request stores its continuation in a field and then launches; the matching launcher callback
 * resumes whatever continuation is stored. Cancellation clears the field, so a result that arrives
 * later is dropped. A companion helper opens this app's page in the system settings.
 */
package app.permissions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity as HostActivity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Requests runtime permissions through activity result launchers that are registered when this is created.
 */
class PermissionLauncher(activity: ComponentActivity) {
    /**
     * Holds the pending single-permission request, if any; a new call overwrites the previous
     * value.
     */
    private var singlePermissionContinuation: CancellableContinuation<Boolean>? = null
    private var multiplePermissionContinuation: CancellableContinuation<Map<String, Boolean>>? = null

    /**
     * Called with the user's choice; the safe call makes a result that arrives with no pending
     * request a no-op.
     */
    private val singlePermissionLauncher =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            singlePermissionContinuation?.resume(isGranted)
        }

    /**
     * Called with a map from each requested permission to whether it was granted.
     */
    private val multiplePermissionLauncher =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGrantedMap ->
            multiplePermissionContinuation?.resume(isGrantedMap)

        }

    companion object {
        /**
         * Opens this app's details page in the system settings
         */
        @JvmStatic
        fun openAppSettings(context: HostActivity) {
            val settingsIntent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package scheme with this app's package name targets its own details page.
                data = Uri.fromParts("package", context.packageName, null)
            }
            ContextCompat.startActivity(context, settingsIntent, null)
        }
    }

    suspend fun requestPermission(permission: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            // Assigning the continuation into the private field
            singlePermissionContinuation = continuation
            // The field is set before the launch, so the callback can find the continuation when
            // the result arrives.
            singlePermissionLauncher.launch(permission)

            // Removing continuation if `CancellableContinuation` was canceled
            continuation.invokeOnCancellation { _ ->
                singlePermissionContinuation = null
            }
        }
    }

    suspend fun requestPermissions(permissions: Array<String>): Map<String,Boolean> {
        return suspendCancellableCoroutine { continuation ->
            // Assigning the continuation into the private field
            multiplePermissionContinuation = continuation
            multiplePermissionLauncher.launch(permissions)

            // Removing continuation if `CancellableContinuation` was canceled
            continuation.invokeOnCancellation { _ ->
                multiplePermissionContinuation = null
            }
        }
    }

}
