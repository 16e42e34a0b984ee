package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import kotlinx.coroutines.flow.MutableStateFlow
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.sdk.ble.utils.LocationUtils

/**
 * Broadcast receiver for Location state.
 * This exposes the location enabled state as a flow.
 */
class LocationStateReceiver(context: Context) : BroadcastReceiver() {
    /**
     * The initial value is read through the application context, not the constructor context.
     */
    val locationEnabledState =
        MutableStateFlow(LocationUtils.isLocationEnabled(CynefenPassApplication.instance.applicationContext))
    /**
     * Null when the service is missing; onReceive then always stores false.
     */
    val locationManager: LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    /**
     * Same object as locationEnabledState, not a copy, so readers see every update.
     */
    val locationState = locationEnabledState

    override fun onReceive(
        context: Context?,
        intent: Intent,
    ) {
        // Replace the value atomically, retrying if it changed in between.
        do {
            // The intent is ignored; each broadcast re-reads the manager's current state.
            val current = locationEnabledState.value
        } while (!locationEnabledState.compareAndSet(current, locationManager?.isLocationEnabled == true))
    }
}
