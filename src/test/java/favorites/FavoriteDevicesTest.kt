/*
 * Tests how FavoriteDeviceUseCase saves a favourite for each kind of device. A door is marked in
 * the signed-in user's Firebase Realtime Database data under its credential, site and door. The
 * user-data layer has to be loaded first so that it knows those paths. A smart-home device goes
 * through DalteVelServiceImpl and fails when there is no smart-home account.
 */
package favorites

import app.result.Result
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.sdk.enums.DoorType
import daltevel.DalteVelServiceImpl
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** The manage-favourites screen's save: each device's choice goes where that kind of device keeps it. */
@RunWith(RobolectricTestRunner::class)
class FavoriteDevicesTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own graph and use
     * case.
     */
    private val graph = ViewModelGraph()
    private val firebase = graph.firebase
    private val store = graph.store
    private val userData = graph.userData
    private val save = FavoriteDeviceUseCase(ToggleFavoriteDeviceUseCase(userData, DalteVelServiceImpl(DataLayer.app, store, MainScope())))

    /**
     * A BshDevice that starts as not favourite, built from positional arguments; only the id
     * varies.
     */
    private fun device(id: String) = BshDevice(
        id, "light", "Lamp", listOf(1), "off", null, null, null, 100, null, null, true, null, isFavorite = false, settings = null,
    )

    /**
     * Builds a single Map.Entry from the device id to the chosen value, the form saveFavorite
     * takes.
     */
    private fun entry(id: String, value: Boolean) = mapOf(id to value).entries.single()

    @Test
    fun aDoorChosenAsFavouriteIsMarkedUnderItsPassAndSite() {
        // Anonymous sign-in provides the uid under which the credential data is written.
        DataLayer.run { firebase.signInAnonymously2() }
        val uid = firebase.getCurrentUserId()!!
        val database = firebase.getFirebaseDatabase()
        // Credential "c1", site "12" and door "34" form the path where the favourite must land.
        database.getReference("users/$uid/credentials/c1").setValue(
            mapOf(
                "accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee",
                "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf("34" to mapOf("onAirName" to "Front door")))),
            )
        )
        // Must run after the write so that the loaded user data holds this credential and the
        // paths the save uses.
        DataLayer.run { userData.initializeUserDataAndPathResourceVariables() }
        val door = AccessPoint(Door(id = "34", onAirName = "Front door"), DoorType.INTERNET)

        // The entry's key "34" matches the door's id.
        val result = DataLayer.run { save.saveFavorite(ListItemDevice.ListItemAccessPoint(door), entry("34", true)) }

        assertEquals(Result.Success(Unit), result)
        // get().result reads the node the save wrote. The expected path shows that the flag sits
        // on the door under its credential and site.
        assertEquals(true, DataLayer.run { database.getReference("users/$uid/credentials/c1/sites/12/doors/34/isFavorite").get().result.value })
    }

    @Test
    fun aSmartHomeDeviceIsRefusedWhileNoSmartHomeAccountIsSignedIn() {
        // This graph has no smart-home account signed in, so the save fails.
        val result = DataLayer.run { save.saveFavorite(ListItemDevice.ListItemSmartHomeDevice(device("d-1")), entry("d-1", true)) }

        assertTrue(result is Result.Failed<*>)
    }
}
