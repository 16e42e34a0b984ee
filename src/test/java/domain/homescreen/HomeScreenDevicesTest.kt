/*
 * Checks the home-screen list helpers: site filtering, grouping by site and per-row state updates.
 * The fixtures are four devices: two doors with site ids and two smart-home devices without one.
 */
package domain.homescreen

import app.state.AccessPointState
import app.state.AdditionalDeviceState
import app.state.DeviceState
import app.state.SmartHomeDeviceState
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.SiteFilterItem
import device.DeviceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenDevicesTest {

    private val frontDoor = HomeScreenListDevice("d1", DeviceType.ACCESS_POINT, "Front", siteId = "s1")
    private val gatewayDoor = HomeScreenListDevice("d2", DeviceType.GATEWAY, "Gateway", siteId = "s2")
    private val lamp = HomeScreenListDevice("l1", DeviceType.SWITCH, "Lamp")
    private val dimmer = HomeScreenListDevice("m1", DeviceType.DIMMER, "Dimmer")
    private val devices = listOf(frontDoor, gatewayDoor, lamp, dimmer)

    @Test
    fun siteFilterKeepsTheCheckedSitesDoorsAndGroupsSmartHomeDevicesTogether() {
        val filter = HomeScreenDeviceFilter()
        // s2 and the smartHome entry are checked and s1 is not, so frontDoor in s1 drops out,
        // gatewayDoor stays, and lamp and dimmer, which have no siteId, stay through the smartHome
        // entry.
        val sites = setOf(
            SiteFilterItem("s2", "Second", isChecked = true),
            SiteFilterItem("smartHome", "Smart home", isChecked = true),
            SiteFilterItem("s1", "First", isChecked = false),
        )
        assertEquals(listOf(gatewayDoor, lamp, dimmer), filter.filterDevices(devices, sites))
        assertEquals(listOf(gatewayDoor), DevicesGroupedBySite()(devices)["s2"])
        // Nothing checked means no filter.
        assertEquals(devices, filter.filterDevices(devices, setOf(SiteFilterItem("s1", "First"))))
    }

    @Test
    fun unlockStateReachesOnlyTheMatchingRow() {
        // Only the row with id d2 changes: ENGAGED sets both its state and additionalState. Other
        // rows and the input list keep a null state, so the updater returns new items instead of
        // changing the ones passed in.
        val updated = ListDeviceUiStateUpdater().updateListDeviceUiState(devices, "d2", AccessPointState.ENGAGED)
        assertEquals(DeviceState.ENGAGED, updated[1].state)
        assertEquals(AdditionalDeviceState.ENGAGED, updated[1].additionalState)
        assertNull(updated[0].state)
        assertNull(devices[1].state)

        // UNLOCK_ERROR on l1 becomes DeviceState.FAILED at index 2, and comparing every other
        // index shows nothing else moved.
        val failed = SmartHomeListDeviceUiStateUpdater().updateListBshDeviceUiState(updated, "l1", SmartHomeDeviceState.UNLOCK_ERROR)
        assertEquals(DeviceState.FAILED, failed[2].state)
        assertEquals(updated.filterIndexed { i, _ -> i != 2 }, failed.filterIndexed { i, _ -> i != 2 })
    }
}
