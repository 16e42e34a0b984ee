/*
 * Tests that DeviceFlowCombiner's warning flow follows radio and network state for a pass whose
 * only door is an offline lock. User data comes from a proxied FirebaseRepository, and the
 * Bluetooth and location states come from a proxied RadioStateDataSource backed by state flows.
 * Network state comes from NetworkStatusTracker, driven through the callback it registers with
 * Robolectric's ConnectivityManager. Changing the Bluetooth flow and calling the network callback
 * changes what the next value collected from the warning flow holds.
 */
package domain.homescreen

import android.content.Context
import android.net.ConnectivityManager
import app.network.NetworkStatusTracker
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.repository.FirebaseRepository
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase
import com.cynefen.pass.models.WarningHomeScreenType
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.cynefen.pass.services.pelravo.models.UserData
import firebase.RadioStateDataSource
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * The home screen's warnings: Bluetooth off while a pass has a Bluetooth door, and no network while
 * a pass has a door that needs it, each shown while the condition lasts.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenWarningsTest {

    /**
     * Builds a dynamic proxy for the interface type. A call returns the value mapped to the
     * method's name, whatever its arguments, and any other method throws
     * UnsupportedOperationException. An unexpected call by the code under test therefore fails the
     * test instead of getting a default.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answers: Map<String, Any?>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name in answers) answers[method.name] else throw UnsupportedOperationException(method.name)
        } as T

    @Test
    fun bluetoothAndNetworkWarningsFollowTheRadiosForAPassWithAnOfflineLock() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Unconfined runs the tracker's coroutines at once on the calling thread. SupervisorJob
        // keeps one failing child from cancelling the others. The scope is cancelled at the end so
        // nothing outlives the test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        // This single door has to trigger both warnings: the Bluetooth warning while Bluetooth is
        // off, and the network warning once the network is lost.
        val offlineLock = Door(onAirName = "Store", type = "offline door lock", controlLockSerialNumber = "L-1")
        val site = Site(id = "12", onAirSiteName = "HQ", doors = hashMapOf("30" to offlineLock))
        // The door sits at credential "c1", site "12", door "30"; GetCynefenOnairPassUseCase reads
        // the passes from this userData.
        val userData = UserData(credentials = linkedMapOf("c1" to Credential(id = "c1", accountId = 7, sites = hashMapOf("12" to site))))
        val passes = GetCynefenOnairPassUseCase(fake(FirebaseRepository::class.java, mapOf("getUserData" to userData)))
        val bluetooth = MutableStateFlow(false)
        val radios = fake(
            RadioStateDataSource::class.java,
            mapOf("getBluetoothState" to bluetooth, "getLocationState" to MutableStateFlow(true)),
        )
        // The tracker registers a network callback when it is built, so single() on the next line
        // finds exactly that one; it would throw if there were none or several.
        val network = NetworkStatusTracker(app, scope)
        val callback = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).networkCallbacks.single()
        val wifi = ShadowNetwork.newInstance(1)
        // Marks the network as available before the combiner first reads it, so only Bluetooth is
        // off at the first assertion.
        callback.onAvailable(wifi)

        val warnings = DeviceFlowCombiner(radios, CheckIfAtLeastOneDoorHasBluetoothUseCase(passes), network, passes).combineDevices()

        // first() collects one value and cancels. With Bluetooth off and the network up, only the
        // Bluetooth warning is present.
        assertEquals(listOf(WarningHomeScreenType.BluetoothWarningType), warnings.first())
        bluetooth.value = true
        // With Bluetooth on and the same network lost, the list holds only the network warning.
        callback.onLost(wifi)
        assertEquals(listOf(WarningHomeScreenType.NetworkWarningType), warnings.first())
        scope.cancel()
    }
}
