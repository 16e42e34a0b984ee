/*
 * Runs the door screens' view models as the app's own dependency graph builds them, over a
 * Firebase data layer where one user is signed in. That user's pass holds site 12 with doors 34
 * and 35, and door 35 has a Bluetooth reader. Before each test, signedInWithAPass starts a fresh
 * process, writes that pass and reloads the user data. Each test then takes a view model from
 * AppGraph and waits on the main thread with untilMain until a flow fills, before checking its
 * value or the database node it wrote. After each test, AppGraph.noCrash is checked.
 */
package com.cynefen.pass.viewmodels

import app.push.firebase.FirebaseService
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import state.HomeScreenMode as HomeScreenState
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.models.ListItemSite
import com.cynefen.pass.models.WarningHomeScreenType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.untilMain

/**
 * The door screens (home, all doors, warnings, manage favourites): their view models built by the
 * app's graph for a signed-in user whose pass holds a site with an internet door and a Bluetooth
 * reader door.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class DoorScreensViewModelTest {
    /**
     * Set again before every test, because signedInWithAPass signs in a new anonymous user each
     * time.
     */
    private lateinit var uid: String
    /**
     * Looked up through the current component on every access, because each fresh process replaces
     * the graph.
     */
    private val firebase get() = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
    /**
     * Builds a database reference for a path, so a test can read back what a view model saved.
     */
    private fun node(path: String) = firebase.getFirebaseDatabase().getReference(path)

    @Before
    fun signedIn() {
        uid = signedInWithAPass()
    }

    /**
     * Reduces a home list to its sorted door ids, so checks do not depend on list order; an item
     * that is not an access point fails the cast.
     */
    private fun doorIds(devices: List<ListItemDevice>) =
        devices.map { (it as ListItemDevice.ListItemAccessPoint).accessPoint.door.id!! }.sorted()

    /**
     * Runs after every test and checks that the app has not crashed.
     */
    @After
    fun noCrash() = AppGraph.noCrash()

    @Test
    fun allDoorsListsTheSiteWithItsDoorCount() {
        val viewModel = AppGraph.viewModel<AllDevicesViewModel>()
        // Collects the flow in MainScope, which keeps it active so its value can fill while the
        // test waits.
        viewModel.devicesState.launchIn(MainScope())
        untilMain("the sites") { viewModel.devicesState.value.isNotEmpty() }

        // One site, 12, named HQ, with a door count of 2, for doors 34 and 35.
        assertEquals(listOf(ListItemSite("12", "HQ", 2)), viewModel.devicesState.value)
    }

    @Test
    fun theHomeListsThePassesDoorsAndOffersTheMagicButtonForItsReaderDoor() {
        val viewModel = AppGraph.viewModel<CynefenAccessPointsViewModel>()
        untilMain("the doors") { viewModel.allDevicesStateFlow.value.isNotEmpty() }

        assertEquals(listOf("34", "35"), doorIds(viewModel.allDevicesStateFlow.value))
        // Door 35 has a Bluetooth reader, so Bluetooth doors are reported as available and the
        // home screen shows the magic button.
        assertEquals(true, viewModel.onairDevicesAvailable.value)
        assertEquals(HomeScreenState.MAGIC_BUTTON, viewModel.homeScreenState.value)
    }

    @Test
    fun aDoorRenamedOnItsEditSheetIsSavedUnderItsPassAndSite() {
        val viewModel = AppGraph.viewModel<CynefenAccessPointsViewModel>()
        untilMain("the doors") { viewModel.allDevicesStateFlow.value.isNotEmpty() }
        // Takes the door with id 34 from the loaded list; single fails if it is missing or appears
        // twice.
        val door = viewModel.allDevicesStateFlow.value
            .map { (it as ListItemDevice.ListItemAccessPoint).accessPoint }.single { it.door.id == "34" }

        // The name is changed on the model object itself and then handed to the edit-done handler,
        // as the edit sheet does.
        door.door.onAirName = "Main entrance"
        viewModel.doneEditingAccessPoint(door)

        untilMain("the saved name") {
            // The save is asynchronous, so the test polls the door's onAirName under credential c1
            // and site 12 until it matches.
            DataLayer.run { node("users/$uid/credentials/c1/sites/12/doors/34/onAirName").get().result.value } == "Main entrance"
        }
        assertEquals(null, viewModel.lockErrorStateFlow.value)
    }

    @Test
    fun withBluetoothOffTheWarningsListTheBluetoothWarningAndTheHomeCountsItBesideItsDoors() {
        val warnings = AppGraph.viewModel<WarningListViewModel>()
        untilMain("the warnings") { warnings.warningListFlow.value.isNotEmpty() }
        // The list's text is passed as the failure message, so a failed run shows which warnings
        // were there.
        assertTrue(warnings.warningListFlow.value.toString(), WarningHomeScreenType.BluetoothWarningType in warnings.warningListFlow.value)

        val home = AppGraph.viewModel<HomeViewModel>()
        untilMain("the warning count") { home.warningCount.value > 0 }
        // The home's count is expected to equal the number of entries in the warning list.
        assertEquals(warnings.warningListFlow.value.size, home.warningCount.value)
        // and lists the pass's doors
        untilMain("the home's doors") { home.accessPointsState.value.isNotEmpty() }
        assertEquals(listOf("34", "35"), doorIds(home.accessPointsState.value))
    }

    @Test
    fun theMagicButtonWithoutAPassSaysSo() {
        // Removes every credential, so the user holds no pass.
        node("users/$uid/credentials").removeValue()
        // The user data is loaded again, so the repositories see the removal before the home view
        // model is built.
        DataLayer.run { AppGraph.component.pelraVoRepository.get().initializeUserDataAndPathResourceVariables() }
        val home = AppGraph.viewModel<HomeViewModel>()

        home.onMagicButtonClicked()

        // With no pass, clicking the magic button is expected to produce the no-pass text as an
        // event.
        assertEquals(AppGraph.app.getString(R.string.no_pass_magic_button), home.noPassMessageEvent.value)
    }

    @Test
    fun aDoorChosenAsFavouriteIsSavedAndTheScreenCloses() {
        val viewModel = AppGraph.viewModel<ManageFavoritesViewModel>()
        untilMain("the devices") { viewModel.mergedDevicesState.value.isNotEmpty() }
        // The fixture marks no favourite, so the flag starts false.
        assertEquals(false, viewModel.hasFavoriteDevices.value)

        // Door 35 is staged as a favourite, then saved.
        viewModel.pendingFavorites = mapOf("35" to true)
        viewModel.saveFavorites()
        // Waits for either outcome, so a failure ends the wait with a toast rather than running
        // out the clock.
        untilMain("the save") { viewModel.navigateBack.value != null || viewModel.toastMessage.value != null }

        assertEquals(Unit, viewModel.navigateBack.value)
        // The flag is stored under credential c1, site 12, door 35.
        assertEquals(true, DataLayer.run { node("users/$uid/credentials/c1/sites/12/doors/35/isFavorite").get().result.value })
        // The flag is expected to turn true only after the saved favourite has been read back.
        untilMain("the list") { viewModel.hasFavoriteDevices.value == true }
    }
}

/**
 * A fresh app with a signed-in user whose pass holds site HQ (12) with an internet door (34) and a
 * Bluetooth reader door (35), the door [favorite] (if any) marked favourite; gives the user's id.
 */
internal fun signedInWithAPass(favorite: String? = null): String {
    // Starts from a fresh process, so no graph, user or data is left from an earlier test.
    AppGraph.freshProcess()
    // Reading the application makes it start, so the component below exists.
    AppGraph.app
    val firebase = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
    // An anonymous sign-in is enough for the user to own a users/<uid> subtree.
    DataLayer.run { firebase.signInAnonymously2() }
    // Fails at once if the sign-in produced no user.
    val uid = firebase.getCurrentUserId()!!
    // Writes the whole credential c1 in one value. mapValues adds isFavorite only to the door
    // whose id equals favorite: with "35", door 35 gains the flag, and with null neither door has
    // it.
    firebase.getFirebaseDatabase().getReference("users/$uid/credentials/c1").setValue(
        mapOf(
            "accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee",
            "sites" to mapOf(
                "12" to mapOf(
                    "onAirSiteName" to "HQ",
                    "doors" to mapOf(
                        "34" to mapOf("onAirName" to "Front door", "type" to "door"),
                        "35" to mapOf("onAirName" to "Lab", "type" to "door", "bluetoothReader" to mapOf("readerUuid" to "a1b2c3d4e5f60708")),
                    ).mapValues { (id, door) -> if (id == favorite) door + ("isFavorite" to true) else door },
                ),
            ),
        )
    )
    // A returning user: the EULA and privacy statement accepted (else Main shows the privacy banner over the sheet)
    for (accepted in listOf("eulaAcceptedDate", "privacyAcceptedDate")) firebase.getFirebaseDatabase().getReference("users/$uid/$accepted").setValue(java.time.OffsetDateTime.now().toString())
    // Reloads the user data after all the writes, so the view models built later read this pass.
    DataLayer.run { AppGraph.component.pelraVoRepository.get().initializeUserDataAndPathResourceVariables() }
    return uid
}
