/*
 * Drives the runtime request flow for the foreground (fine and coarse) and background location
 * permissions from a suspend caller. Each request method reads an "asked before" flag from the
 * app's shared preferences and classifies the current permission state. Based on that state, it
 * returns at once, shows a rationale dialog, or hands off to PermissionLauncher and waits for the
 * system result. The dialog helpers turn AlertDialog button callbacks into coroutine results, so
 * callers must run in a coroutine on the activity's main thread. Once a request path has been
 * taken, the flag is saved, so a later denial without a rationale is treated as permanent.
 */
package app.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity as HostActivity
import app.push.firebase.EncryptedSharedPreferencesStore as AppSharedPreferences
import com.cynefen.pass.R
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * PermissionLauncher registers activity result launchers in its constructor, so this object must
 * be created before the activity reaches STARTED, or the registration throws
 * IllegalStateException.
 */
class LocationPermissionRequest(@JvmField val activity: HostActivity) {

    private val launcher = PermissionLauncher(activity)
    /**
     * Both entries must be granted for the pair to count as granted, and they are requested
     * together through the multiple-permission launcher.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Checked and requested on its own through the single-permission launcher, separately from the
     * foreground pair.
     */
    private val backgroundLocationPermission = Manifest.permission.ACCESS_BACKGROUND_LOCATION

    fun checkLocationPermissionsGranted(): Boolean {
        // Returns false at the first permission that is not granted, so both fine and coarse must
        // be held; it shows no UI and writes nothing.
        locationPermissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Requests the background location permission, showing a rationale dialog before the system request.
     * Returns whether the permission is granted.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    suspend fun requestBackgroundLocation(): Boolean {
        val context = activity
        // The annotation only guides lint; this runtime check still makes older devices get false
        // instead of touching a permission that only exists from Q onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false
        }

        // Whether the permission was asked before tells a permanent denial apart from a first request.
        val sharedPreferences = AppSharedPreferences.getPrefs()
            ?: throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")
        // Defaults to false on a fresh install, so a first denial without a rationale is classed
        // as DENIED rather than DENIED_PERMANENTLY.
        val askedBefore = sharedPreferences.getBoolean("WAS_BACKGROUND_LOCATION_PERMISSION_ASKED", false)
        val state = context.getPermissionState(backgroundLocationPermission, askedBefore)
        when (state) {
            PermissionState.GRANTED -> return true
            PermissionState.SHOW_RATIONALE -> {
                // The flag is saved before the dialog is shown, so even if the user leaves at the
                // rationale, the next call treats a no-rationale denial as permanent; apply()
                // writes asynchronously.
                sharedPreferences.edit().apply {
                    putBoolean("WAS_BACKGROUND_LOCATION_PERMISSION_ASKED", true)
                    apply()
                }
                // Passing false makes the dialog non-cancelable with only an ok button, so back
                // and outside taps cannot close it.
                if (!askBackgroundLocationRationale(false)) {
                    return false
                }

                // Suspends until the system dialog returns the grant result for this single
                // permission.
                val isPermissionGranted = launcher.requestPermission(backgroundLocationPermission)
                return isPermissionGranted
            }
            PermissionState.DENIED_PERMANENTLY -> {
                // The dialog's answer is discarded; this path never launches a system request and
                // always reports false.
                askLocationRationale(true)
                return false
            }
            PermissionState.DENIED -> {
                // Here the rationale has a cancel button, so the user can back out before any
                // system dialog appears.
                val proceed = askBackgroundLocationRationale(true)
                if (!proceed) {
                    return false
                }
                val isPermissionGranted = launcher.requestPermission(backgroundLocationPermission)
                // Reached only after the system request completes; if the coroutine is cancelled
                // while waiting, the flag stays unset.
                sharedPreferences.edit().apply {
                    putBoolean("WAS_BACKGROUND_LOCATION_PERMISSION_ASKED", true)
                    apply()
                }
                return isPermissionGranted

            }
        }
    }

    /**
     * State of a single permission; a denial counts as permanent when it was asked before.
     * Below Android Q it is always granted.
     */
    private fun HostActivity.getPermissionState(permission: String, askedBefore: Boolean): PermissionState {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return PermissionState.GRANTED
        }
        return when {
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED -> PermissionState.GRANTED
            // Checked before the askedBefore fallback, so a permission the system still allows
            // asking about is never classed as permanently denied.
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> PermissionState.SHOW_RATIONALE
            askedBefore -> PermissionState.DENIED_PERMANENTLY
            else -> PermissionState.DENIED
        }
    }

    /**
     * Combined state of the fine and coarse location permissions; a rationale wins over a denial,
     * and a denial counts as permanent when it was asked before.
     */
    private fun HostActivity.getLocationPermissionState(askedBefore: Boolean): PermissionState {
        // Each permission is classed without askedBefore; whether a denial is permanent is decided
        // once for the pair below.
        val states = locationPermissions.map { permission ->
            when {
                ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED -> PermissionState.GRANTED
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> PermissionState.SHOW_RATIONALE
                else -> PermissionState.DENIED
            }
        }
        // For example, fine=SHOW_RATIONALE with coarse=DENIED gives SHOW_RATIONALE, and
        // fine=DENIED with coarse=GRANTED and askedBefore=false gives DENIED; GRANTED needs both
        // entries granted.
        return when {
            states.any { it == PermissionState.SHOW_RATIONALE } -> PermissionState.SHOW_RATIONALE
            states.any { it == PermissionState.DENIED } -> if (askedBefore) PermissionState.DENIED_PERMANENTLY else PermissionState.DENIED
            else -> PermissionState.GRANTED
        }
    }

    /**
     * Shows a cancelable rationale dialog whose ok button opens the app settings.
     */
    private suspend fun askLocationRationale(background: Boolean): Boolean {
        val context = activity
        // A true flag picks the background strings and false the precise-location ones;
        // requestBackgroundLocation passes true and requestFineAndCoarseLocation passes false.
        val message = if (background) context.getString(R.string.widget_background_location_permission_request_message)
        else context.getString(R.string.precise_location_permisison_request_message)

        val title = if (background) context.getString(R.string.widget_background_location_permission_request_title)
        else context.getString(R.string.precise_location_permission_request_title)

        // Unlike the cancellable form, this keeps the caller suspended even if its scope is
        // cancelled while the dialog is open; the positive-button listener receives the
        // continuation and must resume it.
        return suspendCoroutine { continuation ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, FragmentClearOnClickAsync(this, continuation))
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    continuation.resume(false)
                }
                .setOnCancelListener {
                    // Back or an outside tap resolves to false, because this dialog is cancelable.
                    continuation.resume(false)
                }
                .show()
        }
    }

    /**
     * Prompt the user with the alert dialog asking the user to really- really consider to grant permission
     * So- two modes, one for the actual ask dialog, that can be cancelled, and one that is only the ok button
     *
     */
    
    private suspend fun askBackgroundLocationRationale(cancelable:Boolean): Boolean {
        val context = activity
        val message = context.getString(R.string.widget_background_location_permission_request_message)
        val title = context.getString(R.string.widget_background_location_permission_request_title)
        // Resolves true only from ok; the cancel button, when present, and any cancel of the
        // dialog resolve false.
        return suspendCancellableCoroutine { continuation ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    continuation.resume(true)
                }
                .setOnCancelListener {
                    continuation.resume(false)
                }


            // The cancel button is added only in the cancelable mode, which the DENIED path uses.
            if (cancelable) {
                builder.setNegativeButton(android.R.string.cancel) { _, _ ->
                    continuation.resume(false)
                }
            }
            builder.show();

        }
    }

    /**
     * Shows the precise location rationale dialog, that is only the ok button and can not be cancelled.
     */
    private suspend fun askPreciseLocationRationale(): Boolean {
        val context = activity
        return suspendCancellableCoroutine { continuation ->
            val message = context.getString(R.string.precise_location_permisison_request_message)
            val title = context.getString(R.string.precise_location_permission_request_title)
            val builder = AlertDialog.Builder(context)
            // With cancelable false and only an ok button, this resolves true once the user
            // acknowledges it.
            builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    continuation.resume(true)
                }
                .setOnCancelListener {
                    continuation.resume(false)
                }
                .show()
        }
    }

    /**
     * Returns true only when both fine and coarse are granted, after whatever rationale or system
     * dialog the state calls for; it throws if the shared preferences store has not been
     * initialized.
     */
    suspend fun requestFineAndCoarseLocation(): Boolean {
        val context = activity

        val sharedPreferences = AppSharedPreferences.getPrefs()
            ?: throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")

        // Uses a key separate from the background flow, so each flow tracks its own request
        // history.
        val askedBefore = sharedPreferences.getBoolean("WAS_LOCATION_PERMISSION_ASKED", false)
        val state = context.getLocationPermissionState(askedBefore)

        when (state) {
            PermissionState.GRANTED -> return true
            PermissionState.SHOW_RATIONALE -> {
                sharedPreferences.edit().apply {
                    putBoolean("WAS_LOCATION_PERMISSION_ASKED", true)
                    apply()
                }

                if (!askPreciseLocationRationale()) {
                    return false
                }

                val results: Map<String, Boolean> = launcher.requestPermissions(locationPermissions)
                // True only when every entry is true; an empty result map, as when the request is
                // interrupted, gives false.
                val isFineAndCoarseLocationPermissionsGranted = results.isNotEmpty() && results.values.all { it }
                return isFineAndCoarseLocationPermissionsGranted

            }
            PermissionState.DENIED_PERMANENTLY -> {
                // False selects the precise-location strings; the answer is ignored and false is
                // returned.
                askLocationRationale(false)
                return false
            }
            PermissionState.DENIED -> {
                // Unlike the background DENIED path, no rationale is shown before this system
                // request.
                val results = launcher.requestPermissions(locationPermissions)
                // Same all-true rule as above: for example, {fine=true, coarse=false} gives false,
                // and an empty map gives false.
                val isFineAndCoarseLocationPermissionsGranted = results.isNotEmpty() && results.values.all { it }
                sharedPreferences.edit().apply {
                    putBoolean("WAS_LOCATION_PERMISSION_ASKED", true)
                    apply()
                }
                return isFineAndCoarseLocationPermissionsGranted;
            }
        }
    }
}
