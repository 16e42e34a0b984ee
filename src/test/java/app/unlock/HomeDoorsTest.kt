/*
 * Checks three pieces behind the home door lists without any UI. Access points come from a
 * FirebaseRepository made by a reflection proxy that answers only getUserDataFlow, wrapped in
 * ReceiverWrapper, and are then narrowed by GetFilteredItemDevicesUseCase. Recently used doors are
 * written and read back through the app's preferences classes over plain shared preferences.
 * AccessPointOperationFailedUseCase turns an SDK error and the online flag into a failure type.
 */
package app.unlock

import android.content.Context
import app.push.firebase.AppPreferences
import app.push.firebase.EncryptedSharedPreferencesRepository
import app.push.firebase.EncryptedSharedPreferencesStore
import app.repository.FirebaseRepository
import app.result.Result
import app.solbevel.GetFilteredItemDevicesUseCase
import com.cynefen.pass.domain.models.OperationFailedType
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.models.SiteFilterItem
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.sdk.ble.CynefenBLEErrors
import com.cynefen.sdk.enums.DoorType
import com.cynefen.sdk.model.CynefenError
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repositoryimpl.RecentlyUsedDoorRepositoryImpl

/**
 * The doors of the home lists: taken from the user's passes, narrowed by the site filter, the doors
 * the user opened, and why an unlock failed.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDoorsTest {

    /**
     * Answers are matched by method name alone, whatever the arguments. Any interface method not
     * listed throws UnsupportedOperationException, so an unexpected call fails the test instead of
     * returning null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answers: Map<String, Any?>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name in answers) answers[method.name] else throw UnsupportedOperationException(method.name)
        } as T

    /**
     * The repository returns a one-item flow, so first() below reads exactly that result.
     */
    private fun userDataFlow(result: Result<UserData>) =
        ReceiverWrapper(fake(FirebaseRepository::class.java, mapOf("getUserDataFlow" to flowOf(result))))

    @Test
    fun everyDoorOfThePassesIsAnAccessPointAndTheSiteFilterKeepsTheCheckedSitesDoors() = runBlocking {
        val hq = Site(onAirSiteName = "HQ", doors = hashMapOf(
            "30" to Door(onAirName = "Front"),
            "31" to Door(onAirName = "Store", controlLockSerialNumber = "L-1"),
        ))
        val lab = Site(onAirSiteName = "Lab", doors = hashMapOf("40" to Door(onAirName = "Lab door")))
        // One credential c1 holds sites keyed 12 and 14. The access points must carry those keys
        // as siteId and c1 as passId.
        val userData = UserData(credentials = linkedMapOf("c1" to Credential(accountId = 7, sites = hashMapOf("12" to hq, "14" to lab))))

        val accessPoints = (userDataFlow(Result.Success(userData)).accessPoints().first() as Result.Success).value

        // Door 31 has a lock serial number and gets a different door type from 30 and 40, which
        // have none and map to INTERNET.
        assertEquals(
            setOf(Triple("30", "12", DoorType.INTERNET), Triple("31", "12", DoorType.ALLEGION), Triple("40", "14", DoorType.INTERNET)),
            accessPoints.map { Triple(it.door.id, it.siteId, it.doorType) }.toSet(),
        )
        assertEquals(setOf("c1"), accessPoints.map { it.passId }.toSet())
        val devices = accessPoints.map { ListItemDevice.ListItemAccessPoint(it) }
        // Only site 14 is checked, so of doors 30, 31 and 40 just 40 remains.
        val onlyLab = setOf(SiteFilterItem("12", "HQ", isChecked = false), SiteFilterItem("14", "Lab", isChecked = true))
        assertEquals(listOf("40"), GetFilteredItemDevicesUseCase()(onlyLab, devices).map { (it as ListItemDevice.ListItemAccessPoint).accessPoint.door.id })

        // A failed user-data result is passed on with its message, not turned into an empty list.
        val failed = userDataFlow(Result.Failed("Permission denied")).accessPoints().first()
        assertEquals("Permission denied", (failed as Result.Failed).message)
    }

    @Test
    fun anOpenedDoorJoinsTheRecentlyUsedDoorsWithEachOpening() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The store is pointed at ordinary test preferences before AppPreferences is built on it.
        EncryptedSharedPreferencesStore.sharedPreferences = app.getSharedPreferences("test_app_preferences", Context.MODE_PRIVATE)
        val preferences = AppPreferences(EncryptedSharedPreferencesStore(app))
        // Unconfined runs work started in this scope on the calling thread. The scope is cancelled
        // at the end so nothing outlives the test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val opened = AddRecentlyUsedDoorUseCase(RecentlyUsedDoorRepositoryImpl(preferences))

        // Opening 30, 41 and then 30 again must give 30 two timestamps and 41 one. So entries are
        // grouped by door id, each opening adds a timestamp, and 30 is listed first.
        assertEquals(Result.Success(Unit), opened("30"))
        opened("41")
        opened("30")

        val recent = GetRecentlyUsedDoorsFlowUseCase(EncryptedSharedPreferencesRepository(preferences, scope), GetFilteredRecentlyUsedDoorsUseCase())().first()
        assertEquals(listOf("30" to 2, "41" to 1), recent.map { it.doorId to it.timestamps.size })
        scope.cancel()
    }

    @Test
    fun anUnlockFailureIsAPermissionRequestAConnectionErrorOrAGeneralError() {
        val reason = AccessPointOperationFailedUseCase()
        val timeout = CynefenError("The reader did not answer", 504)

        // Permission errors map to their own type whatever isOnline is. Any other error becomes
        // CONNECTION_ERROR offline, and GENERAL_ERROR online with the error kept.
        assertEquals(OperationFailedType.BLUETOOTH_PERMISSION, reason(CynefenBLEErrors.getBleBluetoothPermissionNotGranted(), isOnline = false).operationFailedType)
        assertEquals(OperationFailedType.LOCATION_PERMISSION, reason(CynefenBLEErrors.getBleLocationPermissionNotGranted(), isOnline = true).operationFailedType)
        assertEquals(OperationFailedType.CONNECTION_ERROR, reason(timeout, isOnline = false).operationFailedType)
        assertEquals(timeout, reason(timeout, isOnline = true).cynefenError)
        assertEquals(OperationFailedType.GENERAL_ERROR, reason(timeout, isOnline = true).operationFailedType)
        // A null error still yields a cynefenError, whose message is empty.
        assertEquals("", reason(null, isOnline = true).cynefenError.message)
    }
}
