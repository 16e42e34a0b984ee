/*
 * Robolectric tests that take the app from a fresh process through sign-in into Home, against a
 * stub OnAir server whose URLs and client id are passed in as system properties. Each test first
 * calls home(). It fetches tokens from the stub's token endpoint and writes them with the sites
 * into the signed-in user's credential record. It then records door 11 as recently used, launches
 * MainActivity and finds Home by its tag. The helpers turn the recents pager, open a site's sheet
 * or the filter dialog, and read each row as the non-empty texts of its TextViews, so the
 * assertions compare names. freshProcess must run before home(), and noCrash clears the properties
 * it set.
 */
package app.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AllDevicesBindingBase
import app.databinding.ListDeviceItemBinding
import app.databinding.RecyclerLayoutBinding
import app.databinding.SearchListBinding
import app.databinding.SiteFilterItemBinding
import app.databinding.SmartHomeDeviceItemBinding
import app.di.AuthClientDefaults
import app.push.firebase.FirebaseService
import app.start.Launcher
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import app.unlock.AddRecentlyUsedDoorUseCase
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.SiteFilterItem
import com.cynefen.pass.ui.activities.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import testsupport.AppGraph
import testsupport.row
import testsupport.DataLayer
import testsupport.settle
import testsupport.untilMain
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * The doors Home reaches through its recents pager, for a user (who opened a door this week) whose
 * pass the OnAir replacement holds: HQ (Front door 11, Lab 12) and Annex (Annex door 21). HQ also
 * has Store room (13), which the user's data lists but the pass does not hold.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SiteDoorsTest : WithServers() {
    /**
     * Each value is a lambda, so the server URLs are read only when freshProcess calls it and not
     * when the test instance is built. noCrash reuses the keys to clear exactly these properties.
     */
    private val onAirSettings = mapOf(
        AuthClientDefaults.ONAIR_AUTH_URL_US to { servers.onAir.authUrl },
        AuthClientDefaults.ONAIR_API_URL_US to { servers.onAir.apiUrl },
        AuthClientDefaults.ONAIR_CLIENT_ID_US to { Launcher.CLIENT_ID },
    )

    @Before
    fun freshProcess() {
        // The process is reset first, and the properties and stub data are set after it, so they
        // are all in place before home() starts the app.
        Launcher.freshProcess()
        onAirSettings.forEach { (key, value) -> System.setProperty(key, value()) }
        // HQ has three doors, but the pass holds only 11, 12 and 21. Door 13 is therefore listed
        // by the user's data but refused on unlock, and the last test depends on that difference.
        // The pass name and code match the invitation grant that tokens() posts.
        servers.onAir.addSite(1, "HQ", 11 to "Front door", 12 to "Lab", 13 to "Store room").addSite(2, "Annex", 21 to "Annex door")
            .addPass("pass-1", "1234", "user-77", listOf(1, 2), setOf(11, 12, 21))
        // The unlock log is emptied so that assertions expecting exactly one entry see only this
        // test's unlocks.
        servers.onAir.unlocks.clear()
    }

    @After
    fun noCrash() {
        // Clears every key set in freshProcess, so a later test does not read this class's stub
        // URLs.
        onAirSettings.keys.forEach(System::clearProperty)
        AppGraph.noCrash()
    }

    /** The pass's tokens, as the OnAir auth gives them for its invitation. */
    private fun tokens(): Map<*, *> {
        // Requests tokens directly from the stub, outside the app, so the credential written in
        // home() carries tokens the stub issued.
        val call = URL(servers.onAir.authUrl + "oauth/token").openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        // HTTP Basic authorization: the Base64 encoding of "clientId:secret".
        call.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("${Launcher.CLIENT_ID}:${Launcher.CLIENT_SECRET}".toByteArray()))
        // A form-encoded invitation grant whose email and access code are the pass's moniker and
        // code as added in freshProcess.
        call.outputStream.use { it.write("grant_type=invitation&email=pass-1&access_code=1234".toByteArray()) }
        // The JSON reply is parsed into an untyped map. home() reads its refresh_token and
        // access_token keys, and either is null if the reply lacks it.
        return call.inputStream.reader().use { Gson().fromJson(it, Map::class.java) }
    }

    /** Home, from the launcher, for the signed-in user with the pass (of [sites]) in their data. */
    private fun home(sites: Map<String, Any> = twoSites): HomeFragment {
        // The order matters: the user must be signed in so that currentUser!! has a uid, and the
        // record must be written before launch so that Home finds it.
        Launcher.startProcess()
        Launcher.signIn("doors@example.com", true)
        val tokens = tokens()
        val firebase = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
        // Writes the credential under the signed-in user's uid. The sites argument decides which
        // of the pass's sites Home sees: both by default, only HQ in the first test.
        firebase.getFirebaseDatabase().getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}/credentials/c1").setValue(
            mapOf(
                "accountId" to 7, "accountName" to "Office", "userName" to "Ada Lane",
                "tokenCredential" to mapOf("refreshToken" to tokens["refresh_token"], "accessToken" to tokens["access_token"], "moniker" to "pass-1"),
                "sites" to sites,
            )
        )
        // Door 11 is recorded through the app's own use case, run on the data layer, so the
        // recents pager has an entry.
        DataLayer.run { AddRecentlyUsedDoorUseCase(AppGraph.component.recentlyUsedDoorRepository.get())("11") }
        // Starts MainActivity through the launcher intent, then takes Home from the activity's
        // fragment manager by its "Home" tag.
        val activity = Launcher.launch(Launcher.launchIntent(null)).activity as MainActivity
        return activity.supportFragmentManager.findFragmentByTag("Home") as HomeFragment
    }

    /**
     * One door entry in the form the user's data stores: its OnAir name and the type "door".
     */
    private fun door(name: String) = mapOf("onAirName" to name, "type" to "door")

    /**
     * HQ's entry lists all three doors, including 13, which the pass does not hold.
     */
    private val hq = mapOf("onAirSiteName" to "HQ", "doors" to mapOf("11" to door("Front door"), "12" to door("Lab"), "13" to door("Store room")))
    private val twoSites = mapOf("1" to hq, "2" to mapOf("onAirSiteName" to "Annex", "doors" to mapOf("21" to door("Annex door"))))

    /** The recents pager turned to its second page (as a swipe turns it): the all-devices screen. */
    private fun allDevices(home: HomeFragment): AllDevicesBindingBase {
        // Setting currentItem stands in for the swipe. The page's fragment and view appear later,
        // so the wait polls until an AllDevicesFragment with a view exists.
        home.binding!!.magicButtonBinding.viewPager.currentItem = 1
        untilMain("the second page") { home.childFragmentManager.fragments.any { it is AllDevicesFragment && it.view != null } }
        // single() throws if Home's child manager holds more than one AllDevicesFragment.
        val page = home.childFragmentManager.fragments.filterIsInstance<AllDevicesFragment>().single()
        return DataBindingUtil.getBinding(page.requireView())!!
    }

    /**
     * Gives one entry per adapter position, each holding the texts of the bound row in child
     * order.
     */
    private fun rows(list: RecyclerView): List<List<String>> = (0 until list.adapter!!.itemCount).map { texts(row<ViewDataBinding>(list, it).root) }

    /**
     * A depth-first walk. TextViews contribute their text when it is non-empty, which also covers
     * Buttons and EditTexts because they extend TextView. ViewGroups recurse into their children,
     * and all other views contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The site's doors sheet, opened by its row on the all-devices page. */
    private fun openSite(home: HomeFragment, page: AllDevicesBindingBase, name: String): SearchListBinding {
        // Waits for both site rows. Until then indexOfFirst could return -1, and row() would be
        // asked for that position.
        untilMain("the sites") { page.sitesList.adapter!!.itemCount == 2 }
        val index = rows(page.sitesList).indexOfFirst { name in it }
        row<ViewDataBinding>(page.sitesList, index).root.performClick()
        val fm = home.requireActivity().supportFragmentManager
        // The sheet is tagged on the activity's fragment manager, not Home's child manager, so
        // both lookups go through fm.
        untilMain("the sheet") { (fm.findFragmentByTag("SiteAccessPointsBottomSheetFragmentTag") as? SiteAccessPointsFragment)?.view != null }
        return DataBindingUtil.getBinding(fm.findFragmentByTag("SiteAccessPointsBottomSheetFragmentTag")!!.requireView())!!
    }

    /**
     * Takes each row's first text as its name. first() throws on a row with no text.
     */
    private fun names(list: RecyclerView) = rows(list).map { it.first() }

    /** With one site, the second page lists all its doors; its search narrows them by name. */
    @Test
    fun theRecentsPagersSecondPageListsAllDoors() {
        // With only HQ in the data there is a single site, so the page shows the doors list
        // directly and hides the sites list.
        val page = allDevices(home(mapOf("1" to hq)))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(page.doorsList.visibility, page.sitesList.visibility))
        // Three doors, Store room included: the list follows the user's data, not the doors the
        // pass holds.
        untilMain("the doors") { page.doorsList.adapter!!.itemCount == 3 }
        assertEquals(listOf("Front door", "Lab", "Store room"), names(page.doorsList))

        // "ro" matches "Front door" and "Store room" but not "Lab". Passing false only changes the
        // text without submitting, so the narrowing follows the text as typed.
        page.searchView.setQuery("ro", false)
        untilMain("the search") { page.doorsList.adapter!!.itemCount == 2 }
        assertEquals(listOf("Front door", "Store room"), names(page.doorsList))
    }

    /**
     * With two sites the second page lists the sites; a site's row opens its doors sheet with only
     * that site's doors, and the sheet's search narrows them.
     */
    @Test
    fun aSiteRowOpensTheSheetOfThatSitesDoors() {
        val home = home()
        val page = allDevices(home)
        // With two sites the visibility flips: the doors list is hidden, and the sites list shows
        // under the all-sites title.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(page.doorsList.visibility, page.sitesList.visibility))
        assertEquals(home.getString(R.string.commercial_all_sites), page.titleText.text.toString())
        untilMain("the sites") { page.sitesList.adapter!!.itemCount == 2 }
        // The sites come sorted by name, so Annex (id 2) is listed before HQ (id 1).
        assertEquals(listOf("Annex", "HQ"), names(page.sitesList))

        val sheet = openSite(home, page, "HQ")
        // The sheet's tvEmpty view carries the site's name.
        assertEquals("HQ", sheet.tvEmpty.text.toString())
        untilMain("the site's doors") { sheet.rvItems.adapter!!.itemCount == 3 }
        assertEquals(listOf("Front door", "Lab", "Store room"), names(sheet.rvItems))

        // The lowercase "lab" still finds "Lab", so the sheet's search ignores case.
        sheet.searchView.setQuery("lab", false)
        untilMain("the search") { sheet.rvItems.adapter!!.itemCount == 1 }
        assertEquals(listOf("Lab"), names(sheet.rvItems))
    }

    /**
     * The site filter, as the filter button of Home's search opens it (over Home's doors): one
     * switch per site; checking Annex narrows Home's doors to Annex's, and
     * the choice is kept for the next time the sites load.
     */
    @Test
    fun theSiteFilterNarrowsTheDoorsToTheCheckedSites() {
        val home = home()
        val doors = home.accessPointsViewModel
        // Collecting in MainScope keeps the flow's value updating for the waits below. The
        // collection is cancelled before the last assertion.
        val shown = doors.listDevicesState.launchIn(MainScope())
        // Four devices means three from HQ plus one from Annex, so both sites' doors have loaded
        // before the filter opens.
        untilMain("the sites to filter") { doors.siteFilters.value.size == 2 && doors.listDevicesState.value.size == 4 }
        // Home's search, then its filter button
        home.binding!!.icon3.performClick()
        // The half-second settle lets Home's search bar appear before its filter button is
        // clicked.
        settle(500)
        home.binding!!.searchBinding.filterButton.performClick()
        settle()
        val filter = home.requireActivity().supportFragmentManager.findFragmentByTag("Filter") as FilterDialogFragment
        val switches = DataBindingUtil.getBinding<RecyclerLayoutBinding>(filter.requireView())!!.recyclerView
        assertEquals(listOf("Annex", "HQ"), names(switches))

        // Row 0 is Annex, since the switches follow name order. One click checks it.
        row<SiteFilterItemBinding>(switches, 0).toggleSwitch.performClick()
        // Checking only Annex narrows the four doors to one.
        untilMain("the filtered doors") { doors.listDevicesState.value.size == 1 }
        assertEquals(listOf("Annex door"), doors.listDevicesState.value.map { it.name })
        shown.cancel()
        // The choice is stored as a JSON array of SiteFilterItem under FILTERED_SITES, with "[]"
        // as the default when nothing is stored. Only the checked ids are kept, and "2" is Annex.
        assertEquals(setOf("2"), Gson().fromJson(doors.sessionPersistenceService.getString("FILTERED_SITES", "[]"), Array<SiteFilterItem>::class.java).filter { it.isChecked }.map { it.siteId }.toSet())
    }

    /**
     * A door tapped in the sheet is unlocked through OnAir and its row shows it unlocked; a door
     * the pass does not hold is refused, and the refusal is shown.
     */
    @Test
    fun aDoorTappedInTheSheetUnlocksOrShowsTheRefusal() {
        val home = home()
        val sheet = openSite(home, allDevices(home), "HQ")
        untilMain("the site's doors") { sheet.rvItems.adapter!!.itemCount == 3 }

        // The row is chosen by name, not by position, because the sheet orders its rows itself.
        row<ListDeviceItemBinding>(sheet.rvItems, names(sheet.rvItems).indexOf("Front door")).rlAction1.performClick()
        // The stub records each unlock as a pair of door id and pass moniker.
        untilMain("the unlock") { servers.onAir.unlocks.isNotEmpty() }
        val unlocked = home.requireContext().getColor(R.color.smart_home_success_unlock_door_background)
        // Row 0 is Front door, first in name order. Its card turns the success colour once the
        // unlock result comes back.
        untilMain("the unlocked row") { row<SmartHomeDeviceItemBinding>(sheet.rvItems, 0).cardView.cardBackgroundColor.defaultColor == unlocked }
        // Exactly one unlock: door 11 through pass-1.
        assertEquals(listOf(11 to "pass-1"), servers.onAir.unlocks)
        // The result stays shown for 3 s; the sheet takes the next tap once it is back.
        val doors = (home.requireActivity().supportFragmentManager.findFragmentByTag("SiteAccessPointsBottomSheetFragmentTag") as SiteAccessPointsFragment).siteViewModel
        // Polls every 200 ms until isLoading is false, treating null as still loading. check
        // throws once 20 s have passed.
        val deadline = System.currentTimeMillis() + 20_000
        while (doors.isLoading.value != false) settle(200).also { check(System.currentTimeMillis() < deadline) { "timed out waiting for the sheet" } }

        // Store room is door 13, which the pass does not hold.
        row<ListDeviceItemBinding>(sheet.rvItems, names(sheet.rvItems).indexOf("Store room")).rlAction1.performClick()
        // OnAir's refusal, as the sheet shows an unlock error (the error dialog).
        untilMain("the refusal") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { dialog -> texts(dialog.window!!.decorView).any { "no permission" in it } } == true }
        // The log still holds only the first entry, so the refused door added nothing to it.
        assertEquals(listOf(11 to "pass-1"), servers.onAir.unlocks)
    }
}
