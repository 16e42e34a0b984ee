/*
 * Writes one pass at a time under the signed-in anonymous user's credentials and reloads the user
 * data through the repository. It then asks CheckIfAtLeastOneDoorHasBluetoothUseCase, built on
 * GetCynefenOnairPassUseCase over that repository, whether any door counts. Order matters: sign-in
 * comes before the uid is read, and each write comes before the reload.
 */
package app.unlock

import app.onair.firebase.GetCynefenOnairPassUseCase
import app.push.firebase.FirebaseService
import app.unlock2.PelraVoRepositoryImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph

/**
 * Whether the user has a door that opens over Bluetooth (what the main screen stores for the magic
 * button and the minimum-OS exception), read from the signed-in user's passes in the database.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothDoorCheckTest {
    private lateinit var firebase: FirebaseService
    private lateinit var repository: PelraVoRepositoryImpl
    private lateinit var uid: String

    @Before
    fun setUp() {
        val graph = ViewModelGraph()
        firebase = graph.firebase
        repository = graph.userData
        DataLayer.run { firebase.signInAnonymously2() }
        // The uid exists only after the sign-in above; the !! fails setup if there is no current
        // user.
        uid = firebase.getCurrentUserId()!!
    }

    /** Stores one pass whose site holds [doors] and reloads the user data. */
    private fun passWithDoors(vararg doors: Map<String, Any>): EventWrapper {
        // Always writes credential key c1, so each call replaces the previous pass instead of
        // adding one. Doors get keys from their argument position: two doors become 30 and 31.
        firebase.getFirebaseDatabase().getReference("users/$uid/credentials/c1").setValue(
            mapOf(
                "accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee",
                "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ",
                    "doors" to doors.mapIndexed { i, door -> "${30 + i}" to door }.toMap())),
            )
        )
        // The reload after each write is what lets the next use case see the new doors.
        DataLayer.run { repository.initializeUserDataAndPathResourceVariables() }
        return EventWrapper(CheckIfAtLeastOneDoorHasBluetoothUseCase(GetCynefenOnairPassUseCase(repository)))
    }

    @Test
    fun onlyAReaderDoorOrAnOfflineLockCountsAsBluetooth() {
        val internetDoor = mapOf("onAirName" to "Front door", "type" to "door")
        // A door with neither a reader nor the offline lock type does not count.
        assertFalse(passWithDoors(internetDoor).event.atLeastOneDoorHasBluetooth())

        val readerDoor = mapOf("onAirName" to "Lab", "type" to "door", "bluetoothReader" to mapOf("readerUuid" to "r-1"))
        assertTrue(passWithDoors(internetDoor, readerDoor).event.atLeastOneDoorHasBluetooth())

        val offlineLock = mapOf("onAirName" to "Store", "type" to "offline door lock")
        assertTrue(passWithDoors(internetDoor, offlineLock).event())
    }
}
