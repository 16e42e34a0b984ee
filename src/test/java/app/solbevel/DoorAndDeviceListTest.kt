/*
 * Builds two doors and two smart-home devices in memory and merges them with
 * MergeDevicesContinuation, used as the combine transform. The merged list is ordered by each
 * item's shown name: a door's display name if it has one, otherwise its onAirName, and a device's
 * name. ListDevicesExecution then turns the merged list into home-screen rows in the same order.
 */
package app.solbevel

import app.result.Result
import app.unlock.AccessPointsFlow
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.cynefen.sdk.enums.DoorType
import device.DeviceType
import domain.homescreen.ListDevicesExecution
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import u8.BshDeviceType

/** The home list: the user's doors and the smart-home devices merged into one list, ordered by name, and turned into rows. */
@RunWith(RobolectricTestRunner::class)
class DoorAndDeviceListTest {

    private fun device(id: String, type: String, name: String) = BshDevice(
        id, type, name, emptyList(), "OFF", null, null, null, 100, null, null, true, null, isFavorite = false, settings = null
    )

    private val credential = Credential(id = "user-77")
    private val office = Site(id = "1", onAirPassName = "Staff", onAirSiteName = "Office")
    /**
     * Door 11 has a display name; door 12 has only its onAirName plus a control lock serial
     * number.
     */
    private val accessPoints = listOf(
        // A renamed door goes by its display name; the lock door by its OnAir name.
        AccessPoint.createAccessPoint(credential, office, Door(id = "11", onAirName = "Front door", displayName = "Main entrance")),
        AccessPoint.createAccessPoint(credential, office, Door(id = "12", onAirName = "Back door", controlLockSerialNumber = "CL-1")),
    )
    private val devices = listOf(device("d1", BshDeviceType.SWITCH, "Kitchen light"), device("d2", BshDeviceType.DIMMER, "Bedroom lamp"))

    /**
     * The continuation is cast to a suspend function type so that combine accepts it as the
     * transform.
     */
    @Suppress("UNCHECKED_CAST")
    private val merge = MergeDevicesContinuation(null) as suspend (List<AccessPoint>, List<BshDevice>) -> List<ListItemDevice>

    @Test
    fun doorsAndDevicesAreMergedIntoOneListByName() = runBlocking {
        // The first combined value of the door flow and the device flow.
        val merged = combine(AccessPointsFlow(flowOf(Result.Success(accessPoints))), flowOf(devices), merge).first()

        // "Back door" sorts before "Bedroom lamp" because 'a' comes before 'e', and door 11 sorts
        // under "Main entrance".
        assertEquals(listOf("Back door", "Bedroom lamp", "Kitchen light", "Main entrance"), merged.map {
            when (it) {
                is ListItemDevice.ListItemAccessPoint -> it.accessPoint.door.displayName ?: it.accessPoint.door.onAirName
                is ListItemDevice.ListItemSmartHomeDevice -> it.bshDevice.name
            }
        })
        // The door with a control lock serial becomes ALLEGION; the plain door becomes INTERNET.
        assertEquals(DoorType.ALLEGION, (merged[0] as ListItemDevice.ListItemAccessPoint).accessPoint.doorType)
        assertEquals(DoorType.INTERNET, (merged[3] as ListItemDevice.ListItemAccessPoint).accessPoint.doorType)

        @Suppress("UNCHECKED_CAST")
        val rows = ListDevicesExecution(null).invoke(merged, emptyList<Any>(), null) as List<HomeScreenListDevice>
        // Row ids keep the merged order.
        assertEquals(listOf("12", "d2", "d1", "11"), rows.map { it.id })
        assertEquals(listOf(DeviceType.ACCESS_POINT, DeviceType.DIMMER, DeviceType.SWITCH, DeviceType.ACCESS_POINT), rows.map { it.type })
        // A door row takes its site's id.
        assertEquals("1", rows[0].siteId)
    }

    @Test
    fun aFailedDoorFetchLeavesOnlyTheDevices() = runBlocking {
        // single() shows there is exactly one emission; the failed door fetch contributes nothing,
        // so only the devices remain, d2 ("Bedroom lamp") before d1 ("Kitchen light").
        val merged = combine(AccessPointsFlow(flowOf(Result.Failed("offline"))), flowOf(devices), merge).toList().single()
        assertEquals(listOf("d2", "d1"), merged.map { (it as ListItemDevice.ListItemSmartHomeDevice).bshDevice.id })
    }
}
