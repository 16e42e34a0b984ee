/*
 * Holds process-wide connectivity state: the list of currently available networks and a connected
 * flag, both updated by NetworkStateCallback through its single instance held in callback.
 */
package app.connectivity

import android.content.Context
import android.net.Network
import com.cynefen.sdk.CynefenLog
import kotlin.properties.Delegates

/**
 * Tracks the available networks and the overall connectivity state.
 */
internal object NetworkMonitor {

    val networks = arrayListOf<Network>()
    val callback = NetworkStateCallback()
    var appContext: Context? = null
    fun setConnected(isConnected: Boolean) {
        isNetworkConnected = isConnected
    }

    /**
     * Starts false; every assignment writes a debug log line with the new value.
     */
    var isNetworkConnected by Delegates.observable(
        false
    ) { _, _, newValue ->
        CynefenLog.d("===Network connectivity $newValue ====>")
    }
}
