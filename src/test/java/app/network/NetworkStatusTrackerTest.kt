/*
 * Drives the tracker through Robolectric's shadow ConnectivityManager. The tracker registers one
 * network callback, and the test calls that callback directly with two fake networks. It reads the
 * status both from the state flow's current value and from a collector that records every
 * emission.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.NetworkStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The app's network status: connected while any network with internet is up, disconnected once the last one is lost. */
@RunWith(RobolectricTestRunner::class)
class NetworkStatusTrackerTest {
    @Test
    fun losingOneOfTwoNetworksStaysConnectedUntilTheLastIsLost() {
        val app = RuntimeEnvironment.getApplication()
        // Unconfined runs the collector inline with each emission, so seen is up to date as soon
        // as a callback returns.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val tracker = NetworkStatusTracker(app, scope)
        val seen = mutableListOf<NetworkStatus>()
        scope.launch { tracker.getStatusFlow().collect { seen += it } }

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // single() also asserts that the tracker registered exactly one callback.
        val callback = shadowOf(connectivity).networkCallbacks.single()
        val wifi = ShadowNetwork.newInstance(1)
        val mobile = ShadowNetwork.newInstance(2)

        // A loss for a network never reported available comes first, so the states checked later
        // must not depend on it.
        callback.onLost(wifi)
        callback.onAvailable(wifi)
        callback.onAvailable(mobile)
        assertEquals(NetworkStatus.Connected, tracker.getStatusFlow().value)
        // Dropping wifi while mobile is still up must emit nothing, not even a repeated Connected.
        val beforeLoss = seen.size
        callback.onLost(wifi)
        assertEquals(beforeLoss, seen.size)
        callback.onLost(mobile)
        assertEquals(NetworkStatus.Disconnected, tracker.getStatusFlow().value)
        // Only the last two emissions are checked, so whatever the earlier lost callback emitted
        // does not matter.
        assertEquals(listOf(NetworkStatus.Connected, NetworkStatus.Disconnected), seen.takeLast(2))
        scope.cancel()
    }
}
