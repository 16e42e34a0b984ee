/*
 * Checks DalteVelServiceImpl and the smart-home use cases against the Firebase app named
 * "BSH-Firebase". Live device states live under properties/<id>/devices and the user's names and
 * favourites under users/<uid>/devices. Each test calls DataLayer.firebaseService() before
 * building the service, so that named app already exists, then writes the database nodes and
 * observes the results. The merge use case emits the API list first and then that list reconciled
 * with the live states. The last test runs the whole chain: a local smart-home server,
 * authentication, the device repository and SmartHomeDeviceFlows.
 */
package app.smarthome

import app.push.firebase.EncryptedSharedPreferencesStore
import com.cynefen.pass.models.BshDevice
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import app.result.Result
import com.cynefen.pass.models.SmartHomeDeviceDetails
import kotlinx.coroutines.withTimeoutOrNull
import com.google.firebase.database.FirebaseDatabase
import daltevel.DalteVelServiceImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import app.unlock2.CynefenSmartHomeDevicesRepositoryImpl
import app.unlock2.SmartHomeAuthRepository
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import com.cynefen.stubs.smarthome.SmartHomeServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer

/**
 * The home screen's smart-home devices: the API's list updated with the live state the service keeps
 * per property, and the list the home and site screens show.
 */
@RunWith(RobolectricTestRunner::class)
class SmartHomeDeviceMergeTest {
    /**
     * Only id, type, name and state vary between test devices; the battery field is always 100.
     */
    private fun device(id: String, type: String, name: String, state: String) = BshDevice(
        id, type, name, listOf(1), state, null, null, null, 100, null, null, true, null, isFavorite = false, settings = null,
    )

    @Test
    fun theApiListComesFirstThenEachDeviceTakesItsLiveState() {
        // Called for its effect and not for its return value: it must run before
        // FirebaseApp.getInstance("BSH-Firebase") is looked up.
        DataLayer.firebaseService()
        val service = DalteVelServiceImpl(DataLayer.app, EncryptedSharedPreferencesStore(DataLayer.app), MainScope())
        // Live data for property 1: d-1 is on with battery 80 and a different name, and d-3 exists
        // only here.
        FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase")).getReference("properties/1/devices").setValue(
            mapOf(
                "d-1" to mapOf("type" to "switch", "name" to "Hall light", "state" to "on", "battery" to 80),
                "d-3" to mapOf("type" to "lock", "name" to "Side door", "state" to "locked"),
            )
        )
        // The API's list: d-1 off under the name "Light", and d-2, which the live node does not
        // have.
        val api = listOf(device("d-1", "switch", "Light", "off"), device("d-2", "lock", "Front door", "locked"))

        // take(2) ends collection after the raw API list and the first merged list.
        val emitted = DataLayer.run { MergeSmartHomeApiDevicesWithFirebaseUseCase(service)(flowOf(api)).take(2).toList() }

        // The first emission is the API list exactly as given.
        assertEquals(api, emitted[0])
        // a device the service does not know is dropped; one only the service knows is added
        assertEquals(listOf("d-1" to "on", "d-3" to "locked"), emitted[1].map { it.id to it.state })
        // Names come from the live node rather than from the API list.
        assertEquals(listOf("Hall light", "Side door"), emitted[1].map { it.name })
        // The live battery value of 80 replaces the API's 100.
        assertEquals(80, emitted[1][0].battery_level)
    }

    /** The names and favourites the user gave the devices reach every screen that asks, not only the first (one listener serves them all). */
    @Test
    fun aLaterCollectorOfTheDeviceNamesGetsThemToo() {
        DataLayer.firebaseService()
        val service = DalteVelServiceImpl(DataLayer.app, EncryptedSharedPreferencesStore(DataLayer.app), MainScope())
        val bsh = FirebaseApp.getInstance("BSH-Firebase")
        // An anonymous session on the named app provides the uid for the per-user devices node.
        val auth = FirebaseAuth.getInstance(bsh).apply { signInAnonymously() }
        FirebaseDatabase.getInstance(bsh).getReference("users/${auth.currentUser!!.uid}/devices")
            .setValue(mapOf("5" to mapOf("displayName" to "Porch", "isFavorite" to true)))
        // Key "5" is read back as device id 5.
        val names = Result.Success(listOf(SmartHomeDeviceDetails(5, "Porch", true)))

        assertEquals(names, DataLayer.run { service.observeDeviceDetails().first() })
        // A second collector, limited to 2 s: if only the first collector received the data, this
        // would time out to null and the assertion would fail.
        assertEquals(names, DataLayer.run { withTimeoutOrNull(2_000) { service.observeDeviceDetails().first() } })
    }

    @Test
    fun aDeviceListenerSeesEachStateOfItsDeviceUntilItIsRemoved() {
        DataLayer.firebaseService()
        val service = DalteVelServiceImpl(DataLayer.app, EncryptedSharedPreferencesStore(DataLayer.app), MainScope())
        val node = FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase")).getReference("properties/1/devices/7")
        node.setValue(mapOf("type" to "thermostat", "name" to "Hall", "state" to "heat"))
        val seen = mutableListOf<Pair<String?, String?>>()

        // Returns the reference and listener so the caller can detach it; the callback runs once
        // per snapshot of node 7.
        val (reference, listener) = service.registerDevice2ValueEventListener("1", "7") { seen.add(it.id to it.state) }
        node.child("state").setValue("cool")
        // After removal, the "off" write below never reaches the callback.
        reference.removeEventListener(listener)
        node.child("state").setValue("off")

        // Only the initial "heat" and the following "cool" were seen.
        assertEquals(listOf("7" to "heat", "7" to "cool"), seen)
    }

    /**
     * Nullable because only the last test starts a server; tearDown closes it only when one was
     * set.
     */
    private var server: SmartHomeServer? = null

    @After
    fun tearDown() {
        server?.close()
    }

    @Test
    fun theListedDevicesFollowTheirPropertysLiveState() {
        // Installed before the SDK is initialised.
        AndroidKeyStoreStandIn.install()
        CynefenSDK.getInstance().init(DataLayer.app, CynefenConfiguration("client", "secret", useSDKStorage = true))
        val server = SmartHomeServer().addAccount("ada@home.example", "pw")
            .addDevice(2, "switch", "Porch light", "off")
            .addDevice(3, "dimmer", "Hall", "off")
        this.server = server
        server.start()
        // The token-refresh callback hands back the refresh value unchanged, and the activity
        // delegate ignores logs and errors.
        CynefenSDKSmartHome.getInstance()!!.init(CynefenSDKSmartHomeConfiguration(server.url(), true) { _, refresh -> refresh }, object : CynefenSdkActivityDelegate {
            override fun log(message: String) {}
            override fun error(error: CynefenError, throwable: Throwable) {}
        })
        DataLayer.firebaseService()
        val store = EncryptedSharedPreferencesStore(DataLayer.app)
        // Authentication writes into the same store that the repository and the service are built
        // with below.
        DataLayer.run { SmartHomeAuthRepository(DataLayer.app, store).authenticate("ada@home.example", "pw") }
        val repository = CynefenSmartHomeDevicesRepositoryImpl(store)
        // Loads the server's device list once, before the flows are built.
        DataLayer.run { repository.getDevices() }
        val service = DalteVelServiceImpl(DataLayer.app, store, MainScope())
        // Firebase reports device 2 as on while the server still reports it off.
        FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase")).getReference("properties/1/devices").setValue(
            mapOf("2" to mapOf("type" to "switch", "name" to "Porch light", "state" to "on"), "3" to mapOf("type" to "dimmer", "name" to "Hall", "state" to "off"))
        )
        val useCases = SmartHomeUseCases(
            CombineSmartHomeFavoritesAndDisplayNameFromFirebaseUseCase(DataLayer.app),
            GetSmartHomeDisplayNameAndFavoriteFirebaseUseCase(service),
            GetSmartHomeStateFromPropertyFirebaseUseCase(service),
            MergeSmartHomeApiDevicesWithFirebaseUseCase(service),
            GetSmartHomeDeviceByIdUseCase(),
        )

        // Earlier emissions that still show the server's "off" are skipped; collection stops at
        // the first list in which some device is on.
        val live = DataLayer.run { SmartHomeDeviceFlows(repository, useCases).devices().first { list -> list.any { it.state == "on" } } }

        // The server's order is kept, and device 2 carries the live "on".
        assertEquals(listOf("2" to "on", "3" to "off"), live.map { it.id to it.state })
        assertEquals(listOf("Porch light", "Hall"), live.map { it.name })
    }
}
