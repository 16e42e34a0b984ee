/*
 * Turns Android connectivity callbacks for internet-capable networks into a StateFlow of
 * NetworkStatus. The callback keeps a list of currently available networks, so Connected is
 * emitted whenever one appears, but Disconnected only once that list is empty or the request
 * reports no network at all. The flow is shared eagerly in the application scope, starts from
 * isOnline() at construction, and keeps the callback registered until that scope is cancelled.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import network.NetworkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

class NetworkStatusTracker(
    context: Context,
    applicationCoroutineScope: CoroutineScope,
) {
    private val connectedNetworks: ArrayList<Network> = ArrayList()
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val statusFlow: StateFlow<NetworkStatus> =
        callbackFlow {
            val callback =
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // A network reported as available twice is stored once, so a single onLost
                        // is enough to drop it.
                        if (connectedNetworks.none { it == network }) {
                            connectedNetworks += network
                        }
                        trySend(NetworkStatus.Connected)
                    }

                    override fun onLost(network: Network) {
                        if (connectedNetworks.isNotEmpty()) {
                            connectedNetworks.remove(network)
                        }
                        // With Wi-Fi and cellular both tracked, losing Wi-Fi leaves one entry and
                        // sends nothing; losing cellular then empties the list and sends
                        // Disconnected.
                        if (connectedNetworks.isEmpty()) {
                            trySend(NetworkStatus.Disconnected)
                        }
                    }

                    override fun onUnavailable() {
                        trySend(NetworkStatus.Disconnected)
                    }
                }
            connectivityManager.registerNetworkCallback(
                NetworkRequest
                    .Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build(),
                callback,
            )
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }.stateIn(
            scope = applicationCoroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = context.isOnline(),
        )

    fun getStatusFlow(): StateFlow<NetworkStatus> = statusFlow
}
