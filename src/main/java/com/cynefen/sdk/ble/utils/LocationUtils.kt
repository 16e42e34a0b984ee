package com.cynefen.sdk.ble.utils

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/** Whether location services are on (needed for BLE scans below Android 12). */
object LocationUtils {
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}
