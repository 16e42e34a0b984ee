/*
 * Answers whether the device is online, using the system connectivity service reached through the
 * SDK singleton's context.
 */
package com.cynefen.sdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.cynefen.sdk.CynefenSDK

/** Device state checks the SDK needs. */
object CynefenSDKUtils {
    /** True when the active network can reach the internet. */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        // A missing service, or one that is not a ConnectivityManager, returns false rather than
        // throwing.
        val manager = CynefenSDK.getInstance().context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network, or no capabilities for it, also counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
