/*
 * Reads connectivity once from the system service and maps it to the two-state status.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import network.NetworkStatus

/** Whether the active network has internet now: the tracker's first value, before any callback. */
fun Context.isOnline(): NetworkStatus {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    // With no active network or no capabilities, the comparison with true fails and the result is
    // Disconnected; only the internet capability is tested.
    return if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
        NetworkStatus.Connected
    } else {
        NetworkStatus.Disconnected
    }
}
