/*
 * Runs the SDK's unlock calls against a local OnAir server stub and StandInReader BLE readers.
 * setUp builds site 1 with door 11 (no reader id) and doors 12 and 13 (each with a reader id). It
 * starts the SDK on the stub's URLs, grants the Bluetooth permissions, enables the adapter and
 * redeems pass-1 so the SDK holds a stored pass. The unlock and nearest helpers collect
 * CynefenResult states until SUCCESS or FAILED. Tests then tell the network path from the BLE path
 * by server.unlocks and each reader's unlocked list.
 */
package com.cynefen.sdk.access

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.CancellationSignal
import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.enums.AccessPointCommunicationState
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
import android.os.Looper
import java.time.Duration

/** Unlock dispatch (network vs BLE) through the SDK's access calls, against the OnAir server and stand-in readers. */
@RunWith(RobolectricTestRunner::class)
class AccessSdkTest {
    /**
     * Set anew in setUp before every test.
     */
    private lateinit var server: OnAirServer
    private lateinit var pass: CynefenOnairPass
    /**
     * A getter, so every use fetches the singleton at the moment of the call.
     */
    private val access get() = CynefenSDKAccess.getInstance()

    @Before
    fun setUp() {
        // pass-1 belongs to user-77 and grants doors 11, 12 and 13 on site 1; the hex ids of doors
        // 12 and 13 match the readers the tests place.
        server = OnAirServer("client", "secret")
            .addSite(1, "Office", 11 to "Front door")
            .addReaderDoor(1, 12, "Lab", "a1b2c3d4e5f60708")
            .addReaderDoor(1, 13, "Store", "0102030405060708")
            .addPass("pass-1", "1234", "user-77", listOf(1), setOf(11, 12, 13))
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // SDK storage is on, so the redeemed pass is kept and later unlocks can name it by
        // "pass-1".
        CynefenSDK.getInstance().init(app, CynefenConfiguration("client", "secret", server.authUrl, server.apiUrl, useSDKStorage = true))
        // Scan and connect permissions and an enabled adapter are set up for every test; the
        // permission test revokes scan afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val redeemed = Await<CynefenOnairPass>()
        // ok() blocks until the redeem callback and fails setUp if it reports an error.
        CynefenSDKOnair.getInstance().redeemPass("pass-1", "1234", listen<IOnRedeemPassListener>(redeemed))
        pass = redeemed.ok()
    }

    @After
    fun tearDown() {
        // Placed readers are registered on StandInReader itself, so they are cleared to keep one
        // test's readers out of the next.
        StandInReader.clear()
        server.close()
    }

    /** Unlocks a stored pass's door by ids and collects the states until SUCCESS or FAILED. */
    private fun unlock(doorId: String, passId: String = "pass-1"): List<CynefenResult> {
        // Synchronized, because results may be added on a callback thread while the test thread
        // returns the list.
        val results = java.util.Collections.synchronizedList(mutableListOf<CynefenResult>())
        // Released only on a final state; intermediate states are just appended.
        val done = Await<Unit>()
        access.unlockAccessPoint(passId, doorId, CancellationSignal(), object : IOnCommunicateWithAccessPointListener {
            override fun onResult(result: CynefenResult) {
                results.add(result)
                if (result.communicationState == AccessPointCommunicationState.SUCCESS ||
                    result.communicationState == AccessPointCommunicationState.FAILED) done.succeed(Unit)
            }
        })
        done.await()
        return results
    }

    /** Starts a nearest-door unlock with a listener and lets scan rounds run until SUCCESS or FAILED; the last result. */
    private fun nearest(start: (IOnCommunicateWithAccessPointListener) -> Unit): CynefenResult? {
        var last: CynefenResult? = null
        start(object : IOnCommunicateWithAccessPointListener {
            override fun onResult(result: CynefenResult) { last = result }
        })
        // With several doors the scan listens for half a second before choosing: let scan rounds run.
        val end = System.currentTimeMillis() + 10_000
        // Loops until a final state or 10 seconds. Each round advances Robolectric's clock by 100
        // ms, so the half-second listening window passes in about five rounds.
        while (last?.communicationState.let { it != AccessPointCommunicationState.SUCCESS && it != AccessPointCommunicationState.FAILED } &&
            System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return last
    }

    @Test
    fun networkDoorIsUnlockedThroughOnAir() {
        // A reader is placed for door 12, yet unlocking door 11 should use OnAir; the reader's
        // empty unlocked list shows no BLE was used.
        val reader = StandInReader.place(StandInReader("Lab reader", "00:11:22:33:44:55", "a1b2c3d4e5f60708"))
            .grant("12", "user-77", server.bleCredentialOf("pass-1"))

        val results = unlock("11")

        assertEquals(AccessPointCommunicationState.SUCCESS, results.last().communicationState)
        assertEquals("11", results.last().accessPointPath.accessPointId)
        // The stub records each network unlock as a (door, pass) pair.
        assertEquals(listOf(11 to "pass-1"), server.unlocks)
        assertTrue(reader.unlocked.isEmpty())
    }

    @Test
    fun bleDoorIsUnlockedByItsReaderForTheCredentialItWasGiven() {
        // The lab reader has the weaker signal (-70 against -40), so unlocking door 12 by id must
        // pick its own reader and not the stronger one.
        val lab = StandInReader.place(StandInReader("Lab reader", "00:11:22:33:44:55", "a1b2c3d4e5f60708", rssi = -70))
            .grant("12", "user-77", server.bleCredentialOf("pass-1"))
        val store = StandInReader.place(StandInReader("Store reader", "00:11:22:33:44:66", "0102030405060708", rssi = -40))
            .grant("13", "user-77", server.bleCredentialOf("pass-1"))

        val results = unlock("12")

        assertEquals(AccessPointCommunicationState.SUCCESS, results.last().communicationState)
        assertEquals("12", results.last().accessPointPath.accessPointId)
        assertEquals(listOf("12"), lab.unlocked)
        assertTrue(store.unlocked.isEmpty())
        // A BLE door causes no network unlock.
        assertTrue(server.unlocks.isEmpty())
    }

    @Test
    fun nearestReaderAmongThePassesDoorsIsUnlocked() {
        // The same two readers; the nearest unlock should pick store (-40 is stronger than -70),
        // so door 13.
        val lab = StandInReader.place(StandInReader("Lab reader", "00:11:22:33:44:55", "a1b2c3d4e5f60708", rssi = -70))
            .grant("12", "user-77", server.bleCredentialOf("pass-1"))
        val store = StandInReader.place(StandInReader("Store reader", "00:11:22:33:44:66", "0102030405060708", rssi = -40))
            .grant("13", "user-77", server.bleCredentialOf("pass-1"))

        val last = nearest { access.unlockNearestBLEAccessPoint(CancellationSignal(), it) }

        assertEquals(AccessPointCommunicationState.SUCCESS, last?.communicationState)
        assertEquals("13", last!!.accessPointPath.accessPointId)
        assertEquals(listOf("13"), store.unlocked)
        assertTrue(lab.unlocked.isEmpty())
    }

    @Test
    fun doorVerificationAsksAboutTheNearestReaderWhenAFartherOneAdvertisesFirst() {
        StandInReader.place(StandInReader("Lab reader", "00:11:22:33:44:55", "a1b2c3d4e5f60708", rssi = -70))
            .grant("12", "user-77", server.bleCredentialOf("pass-1"))
        val store = StandInReader.place(StandInReader("Store reader", "00:11:22:33:44:66", "0102030405060708", rssi = -40))
            .grant("13", "user-77", server.bleCredentialOf("pass-1"))
        // Door verification is switched on, so the SDK asks through SHOULD_CONTINUE before
        // unlocking.
        CynefenSDK.getInstance().cynefenConfiguration.shouldVerifyDoor = true
        var asked: String? = null

        // Wraps nearest's listener: every result is forwarded, and on SHOULD_CONTINUE the door is
        // recorded and the answer is true so the unlock goes ahead.
        val last = nearest { listener ->
            access.unlockNearestBLEAccessPoint(CancellationSignal(), object : IOnCommunicateWithAccessPointListener {
                override fun onResult(result: CynefenResult) {
                    listener.onResult(result)
                    if (result.communicationState == AccessPointCommunicationState.SHOULD_CONTINUE) {
                        asked = result.accessPointPath.accessPointId
                        result.shouldContinueListener!!.onShouldContinue(true)
                    }
                }
            })
        }

        // The door asked about is the stronger-signal store reader, door 13.
        assertEquals("13", asked)
        assertEquals(AccessPointCommunicationState.SUCCESS, last?.communicationState)
        assertEquals(listOf("13"), store.unlocked)
    }

    @Test
    fun nearestReaderOfTheGivenPassesIsUnlocked() {
        // Only the store reader is placed, so it is the one pass-1 can reach.
        val store = StandInReader.place(StandInReader("Store reader", "00:11:22:33:44:66", "0102030405060708", rssi = -40))
            .grant("13", "user-77", server.bleCredentialOf("pass-1"))

        // The passes as a caller holds them: a read-only list, not an ArrayList.
        val last = nearest { access.unlockNearestBLEAccessPoint(listOf(pass), CancellationSignal(), it) }

        assertEquals(AccessPointCommunicationState.SUCCESS, last?.communicationState)
        assertEquals(listOf("13"), store.unlocked)
    }

    @Test
    fun readerRefusesACredentialItWasNotGiven() {
        // The lab reader is granted a different credential from pass-1's, so it should refuse.
        val lab = StandInReader.place(StandInReader("Lab reader", "00:11:22:33:44:55", "a1b2c3d4e5f60708"))
            .grant("12", "user-77", "another-credential")

        val result = unlock("12").last()

        assertEquals(AccessPointCommunicationState.FAILED, result.communicationState)
        // A refused credential ends in FAILED with error code -2015, and the reader is never
        // unlocked.
        assertEquals(-2015, result.error!!.code)
        assertTrue(lab.unlocked.isEmpty())
    }

    @Test
    fun bleUnlockWithoutBluetoothPermissionFailsBeforeScanning() {
        val lab = StandInReader.place(StandInReader("Lab reader", "00:11:22:33:44:55", "a1b2c3d4e5f60708"))
            .grant("12", "user-77", server.bleCredentialOf("pass-1"))
        // Revokes the scan permission that setUp granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)

        val result = unlock("12").last()

        assertEquals(AccessPointCommunicationState.FAILED, result.communicationState)
        // Without the scan permission the unlock fails with code -2013, and no reader is reached.
        assertEquals(-2013, result.error!!.code)
        assertTrue(lab.unlocked.isEmpty())
    }
}
