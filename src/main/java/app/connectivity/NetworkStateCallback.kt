/*
 * Keeps NetworkMonitor's network list and connected flag in step with ConnectivityManager's
 * available and lost events.
 */
package app.connectivity

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        if (NetworkMonitor.networks.find { it == network } == null) {
            NetworkMonitor.networks.add(network)
        }
        NetworkMonitor.setConnected(true)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        if (NetworkMonitor.networks.isNotEmpty()) {
            NetworkMonitor.networks.remove(network)
        }
        // Connectivity turns false only when the last tracked network goes: with A and B
        // available, losing A leaves [B] and stays connected, while losing B then empties the
        // list.
        if (NetworkMonitor.networks.isEmpty()) {
            NetworkMonitor.setConnected(false)
        }
    }
}
