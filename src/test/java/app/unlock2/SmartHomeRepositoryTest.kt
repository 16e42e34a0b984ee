/*
 * Runs SmartHomeAuthRepository and CynefenSmartHomeDevicesRepositoryImpl over the SDK's smart-home
 * module against a local SmartHomeServer with one account and three devices. Both repositories are
 * built on the same EncryptedSharedPreferencesStore. A correct sign-in lets the tests list the
 * devices, switch a light and set a dimmer, each checked against the server's device state. A
 * wrong password leaves the device list unavailable.
 */
package app.unlock2

import app.push.firebase.EncryptedSharedPreferencesStore
import app.result.Result
import app.result.SdkResult
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome.CynefenSmartLightStatus
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import com.cynefen.stubs.smarthome.SmartHomeServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer

/** The app's smart-home repositories on the SDK against the replacement smart-home service. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeRepositoryTest {
    private lateinit var server: SmartHomeServer
    private lateinit var auth: SmartHomeAuthRepository
    private lateinit var devices: CynefenSmartHomeDevicesRepositoryImpl

    /**
     * Ignores the SDK's log and error callbacks.
     */
    private val delegate = object : CynefenSdkActivityDelegate {
        override fun log(message: String) {}
        override fun error(error: CynefenError, throwable: Throwable) {}
    }

    @Before
    fun setUp() {
        // Runs first, before either SDK init below.
        AndroidKeyStoreStandIn.install()
        CynefenSDK.getInstance().init(DataLayer.app, CynefenConfiguration("client", "secret", useSDKStorage = true))
        // Device ids 1 to 3 in this order; the list test expects the names back in the same order.
        server = SmartHomeServer().addAccount("ada@home.example", "pw")
            .addDevice(1, "lock", "Front door", "unlocked")
            .addDevice(2, "switch", "Porch light", "off")
            .addDevice(3, "dimmer", "Hall", "off")
        server.start()
        // The lambda returns its second argument unchanged.
        CynefenSDKSmartHome.getInstance()!!.init(CynefenSDKSmartHomeConfiguration(server.url(), true) { _, refresh -> refresh }, delegate)
        val store = EncryptedSharedPreferencesStore(DataLayer.app)
        auth = SmartHomeAuthRepository(DataLayer.app, store)
        devices = CynefenSmartHomeDevicesRepositoryImpl(store)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun aSignedInUserGetsItsDevicesAndSwitchesALightAndSetsADimmer() {
        assertTrue(DataLayer.run { auth.authenticate("ada@home.example", "pw") } is Result.Success)

        val list = DataLayer.run { devices.getDevices() }
        // A failed fetch would make this cast throw, so a success is required as well as the order
        // of names.
        assertEquals(listOf("Front door", "Porch light", "Hall"), (list as SdkResult.Success).data.map { it.name })

        // Ids go in as the strings "2" and "3" and address devices 2 and 3 on the server; ON shows
        // up there as the state "on".
        assertTrue(DataLayer.run { devices.setLightPower("2", CynefenSmartLightStatus.ON) } is Result.Success)
        assertEquals("on", server.devices[2]!!.state)
        assertTrue(DataLayer.run { devices.setLightLevel("3", 40) } is Result.Success)
        assertEquals(40, server.devices[3]!!.level)
    }

    @Test
    fun aWrongPasswordIsRefusedAndNoDevicesAreFetched() {
        assertTrue(DataLayer.run { auth.authenticate("ada@home.example", "nope") } is Result.Failed)

        // After the refused sign-in, fetching devices fails as well.
        assertTrue(DataLayer.run { devices.getDevices() } is SdkResult.Failed)
    }
}
