/*
 * Tests which HomeScreenMode HomeScreenDeterminer picks as conditions are added one at a time over
 * a single encrypted store. That store feeds the recents repository and is also read directly for
 * the smart-home token, so each step builds on the one before: an empty list, a network door, a
 * recent use, a Bluetooth reader door and then a stored token. Each later condition wins over the
 * earlier ones.
 */
package domain.homescreen

import app.push.firebase.AppPreferences
import app.push.firebase.EncryptedSharedPreferencesStore
import app.unlock.AnyBluetoothDoorCheck
import app.unlock.ResultWrapper
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.models.RecentlyUsedDoor
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.sdk.enums.DoorType
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repositoryimpl.RecentlyUsedDoorRepositoryImpl
import state.HomeScreenMode

/** Which home view the user lands on: smart home, magic button, recents, all doors, or empty. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenStateDeterminerTest {

    /**
     * Wraps a Door that has only an id, together with a DoorType, into a list row. The type
     * decides whether AnyBluetoothDoorCheck counts the door.
     */
    private fun door(id: String, type: DoorType) =
        ListItemDevice.ListItemAccessPoint(AccessPoint(door = Door(id = id), doorType = type))

    @Test
    fun smartHomeTokenThenBluetoothDoorsThenRecentsThenAnyDoorDecideTheView() {
        // Installed before the encrypted store is built on the next line.
        AndroidKeyStoreStandIn.install()
        val store = EncryptedSharedPreferencesStore(RuntimeEnvironment.getApplication())
        val recents = RecentlyUsedDoorRepositoryImpl(AppPreferences(store))
        val determiner = HomeScreenStateDeterminer(store, AnyBluetoothDoorCheck(), ResultWrapper(recents))
        val networkDoor = door("front", DoorType.INTERNET)
        val readerDoor = door("gate", DoorType.WAVELYNX)

        assertEquals(HomeScreenMode.EMPTY, determiner.determineState(emptyList()))
        assertEquals(HomeScreenMode.ALL_DOORS, determiner.determineState(listOf(networkDoor)))

        // The entry uses door id "front" and the current time, so it counts as a recent use of
        // networkDoor.
        recents.setRecentlyUsedDoors(arrayListOf(RecentlyUsedDoor("front", listOf(System.currentTimeMillis()))))
        assertEquals(HomeScreenMode.RECENTS, determiner.determineState(listOf(networkDoor)))
        // Adding the WAVELYNX door makes MAGIC_BUTTON win over recents.
        assertEquals(HomeScreenMode.MAGIC_BUTTON, determiner.determineState(listOf(networkDoor, readerDoor)))

        // commit writes synchronously, so the next determineState call already sees the token; any
        // non-empty value serves here.
        store.sharedPreferences().edit().putString("SMART_HOME_AUTHENTICATION_TOKEN", "token").commit()
        assertEquals(HomeScreenMode.SMART_HOME, determiner.determineState(listOf(networkDoor, readerDoor)))
    }
}
