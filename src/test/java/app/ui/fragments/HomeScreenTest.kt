package app.ui.fragments

import android.Manifest
import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import com.cynefen.pass.ui.activities.RoutingActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AccessPointBinding
import app.databinding.SearchListBinding
import app.databinding.HomeContentBinding
import app.databinding.ListDeviceItemBinding
import app.databinding.NavigationMenuBindingBase
import app.databinding.SmartHomeDeviceItemBinding
import app.state.DeviceState
import app.push.firebase.FirebaseService
import app.start.Launcher
import app.start.ShadowCynefenOnair
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import caltelor.CalteLorFragment
import navigation.onNavigationMenuRefresh
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.HomeViewModel
import com.cynefen.stubs.ble.StandInReader
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import testsupport.AppGraph
import testsupport.row
import testsupport.DataLayer
import testsupport.settle
import testsupport.settleUntil
import testsupport.untilMain
import testsupport.viewsUnder

/** The id of the reader of the Bluetooth door Cold store. */
private const val READER = "a1b2c3d4e5f60708"

/**
 * Home as a user reaches it from the launcher, signed in with a pass of two sites
 * ([Launcher.Servers.passOfTwoSites]: HQ with Front door, Lab and Vault, which OnAir does not give
 * the pass, and Depot with Gate).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"], shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowCynefenOnair::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeScreenTest : WithServers() {
    @Before
    fun freshProcess() = Launcher.freshProcess()

    @After
    fun noCrash() {
        StandInReader.clear()
        AppGraph.noCrash()
    }

    private lateinit var activity: MainActivity
    private lateinit var home: HomeFragment

    /**
     * Main from the launcher (or [intent]) for a user holding [pass];
     * [before] runs once the user is signed in.
     */
    private fun openHome(
        pass: Map<String, Any?> = servers.passOfTwoSites(),
        intent: Intent = Launcher.launchIntent(null),
        settleMillis: Long = 12_000,
        before: () -> Unit = {},
    ): HomeContentBinding {
        servers.onAir.unlocks.clear()
        Launcher.startProcess()
        Launcher.signIn("home@example.com", verified = true)
        val firebase = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
        val user = firebase.getFirebaseDatabase().getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}")
        user.child("credentials/7").setValue(pass)
        // A returning user: the EULA and privacy statement accepted (else Home shows the privacy banner)
        for (accepted in listOf("eulaAcceptedDate", "privacyAcceptedDate")) user.child(accepted).setValue(java.time.OffsetDateTime.now().toString())
        before()
        activity = Launcher.launch(intent, settleMillis).activity as MainActivity
        settleUntil("Home") { activity.supportFragmentManager.findFragmentByTag("Home")?.view != null }
        home = activity.supportFragmentManager.findFragmentByTag("Home") as HomeFragment
        return home.binding!!
    }

    /** The texts of every view under [view] that shows. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(list: RecyclerView): List<List<String>> =
        (0 until (list.adapter?.itemCount ?: 0)).map { texts(row<ViewDataBinding>(list, it).root) }

    /** The search's results row of the door [name]. */
    private fun searchRow(binding: HomeContentBinding, name: String): ListDeviceItemBinding {
        val list = binding.searchBinding.accessPointList
        untilMain("$name among the results") { rows(list).any { name in it } }
        return row(list, rows(list).indexOfFirst { name in it })
    }

    private fun openSearch(binding: HomeContentBinding) {
        binding.icon3.performClick()
        settle(500)
        assertEquals(View.VISIBLE, binding.searchBinding.root.visibility)
    }

    /** Two sites: the all-doors section lists the sites, each with its doors' count, under "All sites". */
    @Test
    fun theDoorsAreListedBySite() {
        val binding = openHome()
        val section = binding.favoritesBinding
        untilMain("the sites") { section.allDoorsList.adapter?.itemCount == 2 }
        assertEquals(View.VISIBLE, section.root.visibility)
        assertEquals(activity.getString(R.string.commercial_all_sites), section.listDescription.text.toString())
        assertEquals(listOf("Depot", "HQ"), rows(section.allDoorsList).map { it.first() }.sorted())
        assertEquals(listOf("1", "3"), rows(section.allDoorsList).sortedBy { it.first() }.map { row -> row.first { it.any(Char::isDigit) }.filter(Char::isDigit) })
    }

    /**
     * A door tapped unlocks through OnAir and its row says so; a door the pass does not hold at
     * OnAir shows the service's refusal.
     */
    @Test
    fun aTappedDoorUnlocksAndOneThePassDoesNotHoldShowsTheError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val binding = openHome()
        openSearch(binding)

        searchRow(binding, "Front door").rlAction1.performClick()
        untilMain("the unlock") { servers.onAir.unlocks.isNotEmpty() }
        assertEquals(listOf(34 to "pass-7"), servers.onAir.unlocks)
        // The row shows the success (its card in the success colour) until it returns to rest
        untilMain("the success on the row") { searchRow(binding, "Front door").device?.state == DeviceState.SUCCESSFUL }
        assertEquals(
            activity.getColor(R.color.smart_home_success_unlock_door_background),
            (searchRow(binding, "Front door") as SmartHomeDeviceItemBinding).cardView.cardBackgroundColor.defaultColor,
        )
        settle(4_000)

        searchRow(binding, "Vault").rlAction1.performClick()
        untilMain("the error") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        val shown = texts(error.window!!.decorView).joinToString(" ")
        // the message OnAir's refusal carries, not its JSON body
        assertTrue(shown, "Pass has no permission for this access point" in shown && "{" !in shown)
        assertEquals(listOf(34 to "pass-7"), servers.onAir.unlocks)
    }

    /** A door marked favourite in its sheet (the row's edit action) appears among Home's favourites. */
    @Test
    fun aDoorMarkedFavouriteInItsSheetAppearsUnderFavourites() {
        val binding = openHome()
        val favourites = binding.favoritesBinding.favoritesSectionBinding.favoritesList
        assertEquals(0, favourites.adapter!!.itemCount)
        openSearch(binding)

        searchRow(binding, "Lab").rlAction4.performClick()
        settle(500)
        val sheet = activity.supportFragmentManager.findFragmentByTag("Access Point Edit") as EditAccessPointDialog
        DataBindingUtil.getBinding<AccessPointBinding>(sheet.requireView())!!.lockButton.performClick()
        sheet.dismiss()

        untilMain("the favourite") { favourites.adapter!!.itemCount == 1 }
        assertEquals(listOf("Lab"), rows(favourites).single().filter { it == "Lab" })
    }

    /**
     * A door's edit sheet, from its row's edit action: a name cleared falls back to the OnAir name;
     * a rename and a favourite after that show on the sheet and are saved when it closes.
     */
    @Test
    fun aRenameAndAFavouriteAfterAnEmptyNameAreSaved() {
        val binding = openHome()
        openSearch(binding)
        searchRow(binding, "Lab").rlAction4.performClick()
        settle(500)
        val sheet = activity.supportFragmentManager.findFragmentByTag("Access Point Edit") as EditAccessPointDialog
        val edit = DataBindingUtil.getBinding<AccessPointBinding>(sheet.requireView())!!
        fun rename(name: String) {
            edit.closeButton.performClick()
            settle(500)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            viewsUnder(dialog.window!!.decorView).filterIsInstance<android.widget.EditText>().single().setText(name)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            settle(500)
        }
        rename("")
        assertEquals("Lab", edit.nameText.text.toString())
        rename("Cold lab")
        edit.lockButton.performClick()
        settle(500)
        assertEquals(listOf("Cold lab", activity.getString(R.string.edit_screen_remove_from_favourites)), listOf(edit.nameText, edit.lockButton).map { it.text.toString() })

        sheet.dismiss()
        val door = AppGraph.component.cynefenFirebaseService.get().let { it as FirebaseService }.getFirebaseDatabase()
            .getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}/credentials/7/sites/12/doors/35")
        untilMain("the saved door") { DataLayer.run { door.get().await() }.child("displayName").value == "Cold lab" }
        assertEquals(true, DataLayer.run { door.get().await() }.child("isFavorite").value)
    }

    /** The search narrows the doors to those whose name holds the text; a name no door has leaves it empty. */
    @Test
    fun searchFindsADoorByPartOfItsNameAndNothingForAnUnknownName() {
        val binding = openHome()
        openSearch(binding)
        val results = binding.searchBinding.accessPointList
        untilMain("every door") { results.adapter!!.itemCount == 4 }

        binding.searchBinding.searchView.setQuery("ron", false)
        untilMain("the narrowed list") { results.adapter!!.itemCount == 1 }
        assertTrue(rows(results).single().toString(), "Front door" in rows(results).single())

        binding.searchBinding.searchView.setQuery("Garage", false)
        untilMain("the empty list") { results.adapter!!.itemCount == 0 }

        binding.searchBinding.closeButton.performClick()
        settle(500)
        assertEquals(View.GONE, binding.searchBinding.root.visibility)
        assertEquals(true, home.viewModel.sheetCollapsed.value)
    }

    /** With the smart home linked, Home lists its devices; a thermostat tapped opens its screen. */
    @Test
    fun aThermostatTappedOpensItsScreen() {
        servers.smartHome.addAccount("ada@home.example", "pw").addDevice(5, "thermostat", "Hall thermostat", "heat")
        val binding = openHome {
            AndroidKeyStoreStandIn.install()
            // The smart-home account linked as the app's smart-home login links it: its tokens, then its devices
            DataLayer.smartHomeSignedIn(servers.smartHome, "ada@home.example", "pw")
            DataLayer.run { AppGraph.component.pelraVoServiceUseCases.get().refreshSmartHomeDevices() }
            // The device's live state, as the smart-home service keeps it in its Firebase
            FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase")).getReference("properties/1/devices")
                .setValue(mapOf("5" to mapOf("type" to "thermostat", "name" to "Hall thermostat", "state" to "heat")))
        }
        val devices = binding.progressIndicator.list
        untilMain("the thermostat") { rows(devices).any { "Hall thermostat" in it } }
        assertEquals(View.VISIBLE, binding.progressIndicator.root.visibility)

        row<ListDeviceItemBinding>(devices, rows(devices).indexOfFirst { "Hall thermostat" in it }).rlAction1.performClick()
        untilMain("the thermostat screen") { activity.supportFragmentManager.findFragmentByTag("CalteLorFragment") != null }
        val screen = activity.supportFragmentManager.findFragmentByTag("CalteLorFragment") as CalteLorFragment
        assertEquals("5", (screen.requireArguments().getSerializable("SMART_HOME_THERMOSTAT_SETTINGS_DEVICE") as com.cynefen.pass.models.BshDevice).id)
    }

    /** A widget's door, handed to the app through routing as the widget's worker hands it, is unlocked once Home is up. */
    @Test
    fun aWidgetsDoorIsUnlockedOnceHomeIsUp() {
        val widget = Intent(RuntimeEnvironment.getApplication(), RoutingActivity::class.java)
            .setAction("WIDGET_UNLOCK_ACTION").putExtra("UNLOCK_NAVIGATION_ACCESS_POINT", "41")
        openHome(intent = widget, settleMillis = 500)
        // shown as the magic button's result (its snackbar names the door)
        settleUntil("the result") { home.viewModel.magicButtonStateFlow.value is HomeViewModel.MagicButtonState.Success }
        assertEquals(HomeViewModel.MagicButtonState.Success("Gate"), home.viewModel.magicButtonStateFlow.value)
        assertEquals(listOf(41 to "pass-7"), servers.onAir.unlocks)
    }

    /** The pass of two sites with a Bluetooth reader door at HQ, Cold store (37), whose reader has the id [READER]. */
    @Suppress("UNCHECKED_CAST")
    private fun passWithAReaderDoor(): Map<String, Any?> = servers.passOfTwoSites().let { pass ->
        val sites = pass["sites"] as Map<String, Map<String, Any?>>
        val hq = sites.getValue("12")
        val reader = mapOf("onAirName" to "Cold store", "type" to "door", "bluetoothReader" to mapOf("readerUuid" to READER))
        pass + ("sites" to sites + ("12" to hq + ("doors" to (hq["doors"] as Map<String, Any?>) + ("37" to reader))))
    }

    /**
     * Bluetooth turned off, with a Bluetooth door on the pass: Home's warnings gain the Bluetooth
     * warning and the magic button asks for Bluetooth; turned on again, the warning goes and the
     * magic button takes taps again.
     */
    @Test
    fun bluetoothTurnedOffAddsItsWarningAndOnAgainEnablesTheMagicButton() {
        val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        val binding = openHome(passWithAReaderDoor())
        untilMain("the warnings counted") { home.viewModel.warningCount.value == binding.titleText.text.toString().toIntOrNull() }
        val before = home.viewModel.warningCount.value
        val magicButton = binding.sitesBinding

        shadowOf(adapter).setEnabled(false)
        activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        untilMain("the Bluetooth warning") { home.viewModel.warningCount.value == before + 1 }
        settle(500)
        assertEquals((before + 1).toString(), binding.titleText.text.toString())
        assertEquals(listOf(false, activity.getString(R.string.bluetooth_required)), listOf(magicButton.logoImage.isClickable, magicButton.welcomeText.text.toString()))

        shadowOf(adapter).setEnabled(true)
        activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        untilMain("the warning gone") { home.viewModel.warningCount.value == before }
        settle(500)
        assertTrue(magicButton.logoImage.isClickable)
        assertTrue(magicButton.welcomeText.text.toString() != activity.getString(R.string.bluetooth_required))
    }

    /** Home open on [passWithAReaderDoor], Bluetooth on and allowed, the door's reader in range and granted the pass's credential. */
    private fun openHomeWithTheReaderInRange(): Pair<HomeContentBinding, StandInReader> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        val reader = StandInReader.place(StandInReader("Cold store reader", "00:11:22:33:44:55", READER))
        val binding = openHome(passWithAReaderDoor())
        reader.grant("37", "7", servers.onAir.bleCredentialOf("pass-7"))
        return binding to reader
    }

    /** A Bluetooth reader door tapped on Home's list is opened by its reader in range, over Bluetooth (OnAir unlocks nothing). */
    @Test
    fun aReaderDoorTappedUnlocksThroughTheReader() {
        val (binding, reader) = openHomeWithTheReaderInRange()
        openSearch(binding)

        searchRow(binding, "Cold store").rlAction1.performClick()
        untilMain("the reader's unlock") { reader.unlocked.isNotEmpty() }
        assertEquals(listOf("37"), reader.unlocked)
        assertEquals(emptyList<Any>(), servers.onAir.unlocks)
    }

    /** Home's magic button, tapped with the reader door in range, has the reader open it over Bluetooth. */
    @Test
    fun theMagicButtonUnlocksTheReaderDoorInRange() {
        val (binding, reader) = openHomeWithTheReaderInRange()

        binding.sitesBinding.logoImage.performClick()
        untilMain("the reader's unlock") { reader.unlocked.isNotEmpty() }
        assertEquals(listOf("37"), reader.unlocked)
    }

    /** Home's menu button opens the navigation menu, which lists the user's pass. */
    @Test
    fun theMenuButtonOpensTheMenuWithThePass() {
        openHome().actionButton.performClick()
        untilMain("the menu") { activity.supportFragmentManager.findFragmentByTag("Navigation Menu")?.view != null }
        val menu = activity.supportFragmentManager.findFragmentByTag("Navigation Menu") as NavigationMenuFragment
        untilMain("the pass in the menu") { "Office" in texts(menu.requireView()) }
    }

    /** A second pass that arrives while the menu is open is counted there once the menu refreshes: two pages and the plural label. */
    @Test
    fun aPassArrivingWhileTheMenuIsOpenIsCountedThere() {
        openHome().actionButton.performClick()
        untilMain("the menu") { activity.supportFragmentManager.findFragmentByTag("Navigation Menu")?.view != null }
        val menu = activity.supportFragmentManager.findFragmentByTag("Navigation Menu") as NavigationMenuFragment
        val binding = DataBindingUtil.getBinding<NavigationMenuBindingBase>(menu.requireView())!!
        untilMain("the pass in the menu") { "Office" in texts(menu.requireView()) }
        settle(500)
        assertEquals(activity.getString(R.string.mobile_pass), binding.subtitleText.text.toString())

        (AppGraph.component.cynefenFirebaseService.get() as FirebaseService).getFirebaseDatabase()
            .getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}/credentials/8")
            .setValue(mapOf("accountId" to 8, "accountName" to "Home", "userName" to "Ann Lee"))
        untilMain("the second pass") { AppGraph.component.pelraVoServiceUseCases.get().getCurrentUserCredentialsUseCase.listCredentials().size == 2 }
        onNavigationMenuRefresh!!()
        settle(500)
        assertEquals(2, binding.viewPager.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.mobile_passes), binding.subtitleText.text.toString())
    }

    /**
     * A pass the NFC service lets its user add to the wallet, on a phone with NFC and a screen lock:
     * Home offers the NFC enrollment for that pass (once), and offers it again once the screen turns.
     */
    @Test
    fun homeOffersNfcEnrollmentForAnEligiblePass() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        val pass = servers.passOfTwoSites()
        @Suppress("UNCHECKED_CAST")
        servers.nfc.addPass((pass["tokenCredential"] as Map<String, Any?>)["accessToken"] as String, "7", "7")
        openHome(pass)
        untilMain("the enrollment") { home.childFragmentManager.findFragmentByTag("NfcEnrollment")?.view != null }
        val shown = (home.childFragmentManager.findFragmentByTag("NfcEnrollment") as NfcEnrollmentFragment).pass
        assertEquals("Ann Lee", shown.userName)

        // The screen turns (the activity is made anew): the offer is back, for the same pass
        activity.recreate()
        untilMain("the turned screen") { CynefenPassApplication.getInstance().currentActivity.let { it != activity && it?.supportFragmentManager?.findFragmentByTag("Home")?.view != null } }
        val turned = CynefenPassApplication.getInstance().currentActivity!!.supportFragmentManager.findFragmentByTag("Home")!!
        untilMain("the enrollment again") { turned.childFragmentManager.findFragmentByTag("NfcEnrollment")?.view != null }
        assertEquals(shown, (turned.childFragmentManager.findFragmentByTag("NfcEnrollment") as NfcEnrollmentFragment).pass)
    }

    /** With the smart home linked, Home's sites list holds it as the site "Home", whose row opens the sheet of its devices. */
    @Test
    fun theSmartHomeSitesSheetListsItsDevices() {
        servers.smartHome.addAccount("bo@home.example", "pw").addDevice(6, "switch", "Porch light", "off")
        val binding = openHome {
            DataLayer.smartHomeSignedIn(servers.smartHome, "bo@home.example", "pw")
            DataLayer.run { AppGraph.component.pelraVoServiceUseCases.get().refreshSmartHomeDevices() }
            FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase")).getReference("properties/1/devices")
                .setValue(mapOf("6" to mapOf("type" to "switch", "name" to "Porch light", "state" to "off")))
        }
        val sites = binding.favoritesBinding.allDoorsList
        untilMain("the smart-home site") { sites.adapter == home.sitesAdapter && rows(sites).any { "Home" in it } }
        row<ViewDataBinding>(sites, rows(sites).indexOfFirst { "Home" in it }).root.performClick()
        untilMain("the sheet") { activity.supportFragmentManager.findFragmentByTag("SiteAccessPointsBottomSheetFragmentTag")?.view != null }
        val sheet = DataBindingUtil.getBinding<SearchListBinding>(activity.supportFragmentManager.findFragmentByTag("SiteAccessPointsBottomSheetFragmentTag")!!.requireView())!!
        untilMain("the devices") { rows(sheet.rvItems).any { "Porch light" in it } }
        assertEquals(1, sheet.rvItems.adapter!!.itemCount)
    }
}
