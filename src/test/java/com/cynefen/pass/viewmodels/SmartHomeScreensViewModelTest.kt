/*
 * Builds smart-home view models from the app's own dependency graph (AppGraph), whose Retrofit
 * clients reach a local SmartHomeServer stub through a system-property URL. Each test seeds the
 * stub with devices, logs or guests and signs in through DataLayer. It then drives one view model
 * and waits with untilMain until the main-thread result appears. Finally it checks the view
 * model's state and what the stub or the repository now holds. AppGraph.freshProcess gives every
 * test a new graph, and the login test skips sign-in to see a wrong password rejected.
 */
package com.cynefen.pass.viewmodels

import app.accesspoints.flows.smartHomeLogin
import app.di.AuthClientDefaults
import app.result.Result
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.models.SmartHomeEventHistoryListObject.DateOfEvent
import com.cynefen.pass.models.SmartHomeEventHistoryListObject.EventLog
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.UserAccess
import devicestate.ListItemDeviceActionType
import com.cynefen.stubs.smarthome.SmartHomeServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.untilMain

/** The smart-home screens (event history, settings, guest management, login, a smart lock on the home), their view models built by the app's graph on the smart-home service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SmartHomeScreensViewModelTest {
    /**
     * The one stub account; signedIn and the login test use its address, and the login test pairs
     * it with a wrong password.
     */
    private val server = SmartHomeServer().addAccount("ada@home.example", "pw")

    @Before
    fun start() {
        // Order matters: a fresh graph first, then the stub starts, then its URL is published for
        // the clients to use.
        AppGraph.freshProcess()
        server.start()
        System.setProperty(AuthClientDefaults.SMART_HOME_URL, server.url())
    }

    @After
    fun stop() {
        // The URL is cleared before the stub closes, so it cannot be used for a server that is
        // gone.
        System.clearProperty(AuthClientDefaults.SMART_HOME_URL)
        server.close()
    }

    private fun signedIn() {
        // With LazyApplication on, the application is created on first access; touching
        // AppGraph.app makes sure it exists before the sign-in uses it.
        AppGraph.app
        DataLayer.smartHomeSignedIn(server, "ada@home.example", "pw")
    }

    /** The guests' accesses (the service lists the owner's own access too). */
    private fun accesses(): List<UserAccess> = DataLayer.run {
        (AppGraph.component.cynefenSmartHomeAccessRepository.get().getUserAccesses() as Result.Success).value.filter { it.hasDoorCode }
    }

    @After
    fun noCrash() = AppGraph.noCrash()

    @Test
    fun theEventHistoryListsTheDevicesLogUnderADayHeaderEach() {
        // Device 7 with three log entries over two days, seeded before sign-in so the first page
        // fetch returns them.
        server.addDevice(7, "lock", "Front door", "locked")
        server.logs += mapOf("id" to 1, "created_at" to "2026-03-04T12:00:00.000Z", "event_data" to "locked", "device" to 7, "user" to 1)
        server.logs += mapOf("id" to 2, "created_at" to "2026-03-05T12:00:00.000Z", "event_data" to "unlocked", "device" to 7, "user" to 1)
        server.logs += mapOf("id" to 3, "created_at" to "2026-03-05T12:30:00.000Z", "event_data" to "locked", "device" to 7, "user" to 1)
        signedIn()
        val viewModel = AppGraph.viewModel<SmartHomeEventHistoryViewModel>()
        // Observing forever keeps the LiveData active without a lifecycle owner, so its value is
        // updated for the test to read.
        viewModel.eventHistoryItems.observeForever {}

        viewModel.fetchEventLogs("7")
        untilMain("the log page") { viewModel.eventHistoryItems.value != null }

        // Turns each list item into one string (a header's date, a log's event, anything else as
        // toString) so that the order can be compared.
        val shown = viewModel.eventHistoryItems.value!!.map {
            when (it) {
                is DateOfEvent -> it.date
                is EventLog -> it.log.event
                else -> it.toString()
            }
        }
        // Newest day first and newest entry first within a day: 5 March has 12:30 locked then
        // 12:00 unlocked, then the 4 March header with its one entry.
        assertEquals(listOf("Thursday, March 5", "locked", "unlocked", "Wednesday, March 4", "locked"), shown)
        // One page holds the whole log: the screen asks for no further page
        assertEquals(true, viewModel.showLoading.value)
    }

    @Test
    fun settingsShowTheLinkedUserAndSaveAnEditedName() {
        signedIn()
        val viewModel = AppGraph.viewModel<SmartHomeSettingsViewModel>()
        val accessCodes = mutableListOf<String>()
        // Records every emitted code, so last() is the most recent one.
        viewModel.accessCodeLiveData.observeForever { accessCodes.add(it) }

        // fetchUserData sets the name and user before returning, but the accesses load afterwards,
        // hence the wait below.
        DataLayer.onMain(viewModel.viewModelScope) { viewModel.fetchUserData() }
        assertEquals("Ada", viewModel.settingsState.value.firstName)
        assertEquals("ada@home.example", viewModel.smartHomeUser.value!!.email)
        // the screen then loads the account's accesses
        untilMain("the accesses") { !viewModel.isLoading.value }
        // the user's own access code, from the owner's entry among the accesses
        assertTrue(accessCodes.last().isNotEmpty())

        // Writes the form state directly, as the screen would; the padded " Adele " is saved as
        // "Adele" in the assertions below.
        viewModel.mutableSettingsState.value = viewModel.settingsState.value.copy(firstName = " Adele ", phone = "555 0100")
        viewModel.updateUserData()
        untilMain("the saved user") { !viewModel.isLoading.value }

        assertNull(viewModel.errorMessage.value)
        val user = DataLayer.run { AppGraph.component.cynefenSmartHomeAccessRepository.get().getSmartHomeUser() as Result.Success }.value
        assertEquals("Adele", user.firstName)
        assertEquals("555 0100", user.phone)
    }

    @Test
    fun guestManagementRenamesAGuestAndRemovesIt() {
        signedIn()
        // One guest is created through the repository for site 1 before the management screen
        // opens.
        DataLayer.run {
            AppGraph.component.cynefenSmartHomeAccessRepository.get()
                .createAccessCode("2026-01-01T10:00:00Z", "2026-01-02T10:00:00Z", listOf(1), "Zoe", "Adams")
        }
        val guest = accesses().single()
        val viewModel = AppGraph.viewModel<GuestManagementViewModel>()
        // As the screen opens with the guest it was given
        viewModel.accessEvent.value = guest
        viewModel.formState.value = com.cynefen.pass.models.SmartHomeGuestManagementState.fromSmartHomeUserData(guest)
            .copy(userFirstName = "Zoey")
        // The start and end are parsed from the guest's stored strings, so the save sends the
        // guest's existing time window and only the first name changes.
        viewModel.startDateTime = viewModel.dateTimeStringParser.parse(guest.startTime).offsetDateTime
        viewModel.endDateTime = viewModel.dateTimeStringParser.parse(guest.endTime).offsetDateTime

        viewModel.saveGuest()
        // Waits until the save is no longer busy, then reads the guest back from the repository to
        // see the new name.
        untilMain("the saved guest") { !viewModel.isBusy.value }
        assertNull(viewModel.errorMessageEvent.value)
        assertEquals("Zoey", accesses().single().userFirstName)

        viewModel.deleteGuest()
        untilMain("the removed guest") { !viewModel.isBusy.value }
        // Deleting fires deleteSuccessEvent, and the repository then lists no guests.
        assertEquals(Unit, viewModel.deleteSuccessEvent.value)
        assertEquals(emptyList<UserAccess>(), accesses())
    }

    @Test
    fun tappingASecuredSmartLockOnTheHomeUnlocksIt() {
        // Device 9 starts as "secured" on the stub.
        server.addDevice(9, "lock", "Back door", "secured")
        signedIn()
        val viewModel = AppGraph.viewModel<CynefenAccessPointsViewModel>()
        // The device is built by hand with id "9" to match the stub's device, as the home list
        // would pass it to the click handler.
        val lock = BshDevice("9", "lock", "Back door", listOf(1), "secured", null, null, null, 100, null, null, true, null, isFavorite = false, settings = null)

        viewModel.onSmartHomeDeviceClicked(lock, ListItemDeviceActionType.SMART_HOME_DEVICE)
        // The wait ends when filterStateStateFlow goes back to false.
        untilMain("the lock's answer") { viewModel.filterStateStateFlow.value == false }

        assertNull(viewModel.lockErrorStateFlow.value)
        // The stub's device state changed to "unsecured", so the click sent an unlock command.
        assertEquals("unsecured", server.devices.getValue(9).state)
    }

    @Test
    fun aWrongSmartHomePasswordShowsTheServicesMessageAndLinksNothing() {
        // No signedIn here: only the app is created, so the login starts with no smart-home
        // account linked.
        AppGraph.app
        val viewModel = AppGraph.viewModel<SmartHomeLoginViewModel>()

        DataLayer.onMain(viewModel.viewModelScope) { viewModel.smartHomeLogin("ada@home.example", "wrong") }

        // isLoading may hold null, and null counts as not loading.
        assertFalse(viewModel.isLoading.value ?: false)
        // The stub's rejection text reaches navigationEvents, while loginEvents stays null because
        // no account was linked.
        assertTrue(viewModel.navigationEvents.value!!.contains("Unable to log in"))
        assertNull(viewModel.loginEvents.value)
    }
}
