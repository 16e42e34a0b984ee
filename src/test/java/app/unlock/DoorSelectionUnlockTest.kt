/*
 * Runs the app's conversion from a stored door to the SDK's selection end to end. Setup starts an
 * OnAir server with site 1 holding network door 11 and reader door 12, initialises the SDK against
 * the server's URLs, grants the Bluetooth permissions and enables the adapter. It then redeems
 * pass-1 to get tokens. Those tokens and the server's BLE credential go into a Credential shaped
 * like the user's stored data. unlock converts one of its doors and waits on the SDK's listener
 * for a final state, and each test checks whether the server or the reader did the unlock.
 */
package app.unlock

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.CancellationSignal
import app.pass.util.PassBridge
import com.cynefen.pass.services.pelravo.models.BluetoothReader
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.cynefen.pass.services.pelravo.models.TokenCredential
import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.access.CynefenSDKAccess
import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.enums.DoorType
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.model.CynefenResult
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.stubs.ble.StandInReader
import com.cynefen.stubs.onair.OnAirServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A door as the user's data stores it, turned into the SDK's selection by the app and unlocked against the OnAir server and a reader. */
@RunWith(RobolectricTestRunner::class)
class DoorSelectionUnlockTest {
    private lateinit var server: OnAirServer
    private lateinit var credential: Credential
    /**
     * One uuid is used for the server's reader door, the stored door's BluetoothReader and the
     * placed reader, so all three describe the same reader.
     */
    private val readerUuid = "a1b2c3d4e5f60708"

    @Before
    fun setUp() {
        server = OnAirServer("client", "secret")
            .addSite(1, "Office", 11 to "Front door")
            .addReaderDoor(1, 12, "Lab", readerUuid)
            .addPass("pass-1", "1234", "user-77", listOf(1), setOf(11, 12))
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // The SDK is initialised here, before redeemPass below uses CynefenSDKOnair.
        CynefenSDK.getInstance().init(app, CynefenConfiguration("client", "secret", server.authUrl, server.apiUrl, useSDKStorage = true))
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val redeemed = Await<CynefenOnairPass>()
        CynefenSDKOnair.getInstance().redeemPass("pass-1", "1234", listen<IOnRedeemPassListener>(redeemed))
        // The redeem result is awaited before its tokens are read, so the Credential gets the
        // tokens the server issued for pass-1.
        val tokens = redeemed.ok().cynefenOnairPassCredentials.tokens
        // Door 12 carries the reader uuid and door 11 has none; the tests expect 11 to go through
        // OnAir and 12 over Bluetooth.
        val doors = hashMapOf(
            "11" to Door(id = "11", onAirName = "Front door"),
            "12" to Door(id = "12", onAirName = "Lab", bluetoothReader = BluetoothReader(readerUuid)),
        )
        // The app hands the credential's key to the SDK as the OnAir user id (PassBridge, toCynefenPass).
        credential = Credential(
            id = "user-77",
            tokenCredential = TokenCredential(tokens.refreshToken, tokens.accessToken, "pass-1", server.bleCredentialOf("pass-1")),
            sites = hashMapOf("1" to Site(id = "1", onAirSiteName = "Office", doors = doors)),
        )
    }

    @After
    fun tearDown() {
        // Clears placed readers and stops the server, so the next test starts with neither.
        StandInReader.clear()
        server.close()
    }

    private fun unlock(doorId: String): CynefenResult {
        val selected = PassBridge.toSelectedAccessPoint(credential.sites!!["1"]!!.doors!![doorId]!!, "1", credential)
        var last: CynefenResult? = null
        val done = Await<Unit>()
        // The listener can be called with several states. Only SUCCESS or FAILED completes the
        // wait, and the last result seen is returned. The CancellationSignal is never cancelled.
        CynefenSDKAccess.getInstance().unlockAccessPoint(selected, CancellationSignal(), object : IOnCommunicateWithAccessPointListener {
            override fun onResult(result: CynefenResult) {
                last = result
                if (result.communicationState == AccessPointCommunicationState.SUCCESS ||
                    result.communicationState == AccessPointCommunicationState.FAILED) done.succeed(Unit)
            }
        }, null)
        done.await()
        return last!!
    }

    @Test
    fun networkDoorIsUnlockedThroughOnAir() {
        val result = unlock("11")
        assertEquals(AccessPointCommunicationState.SUCCESS, result.communicationState)
        // The server logged exactly one unlock, door 11 with pass-1, so the network door went
        // through OnAir.
        assertEquals(listOf(11 to "pass-1"), server.unlocks)
    }

    @Test
    fun readerDoorIsUnlockedOverBluetoothWithThePassCredential() {
        val reader = StandInReader.place(StandInReader("Lab reader", "00:11:22:33:44:55", readerUuid))
            .grant("12", "user-77", server.bleCredentialOf("pass-1"))
        assertEquals(DoorType.WAVELYNX, PassBridge.toSelectedAccessPoint(credential.sites!!["1"]!!.doors!!["12"]!!, "1", credential).doorType)

        val result = unlock("12")
        // The error message is the assertion message, so a Bluetooth failure shows its reason.
        assertEquals(result.error?.message, AccessPointCommunicationState.SUCCESS, result.communicationState)
        assertEquals(listOf("12"), reader.unlocked)
        // No OnAir unlock was logged, so the reader door did not also go through the server.
        assertTrue(server.unlocks.isEmpty())
    }
}
