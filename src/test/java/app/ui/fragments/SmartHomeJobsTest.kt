package app.ui.fragments

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapters.NavigationMenuAdapter
import app.databinding.HelpAndDisclosuresBinding
import app.databinding.HomeContentBinding
import app.databinding.NavigationMenuBindingBase
import app.databinding.SmartHomeSettingsBinding
import app.start.Launcher
import app.start.ShadowCynefenOnair
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import app.thermostat.ThermostatDialogFragment
import caltelor.CalteLorFragment
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.models.SmartHomeEventHistoryListObject
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import devicestate.ListItemDeviceActionType
import guestlist.ui.SmartHomeSettingsFragment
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
import org.robolectric.shadows.ShadowDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import app.databinding.AccessListBinding
import app.databinding.AddGuestBinding
import app.databinding.UserAccessBinding
import com.cynefen.pass.R
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.SmartHomeLink
import testsupport.settle
import testsupport.reached
import testsupport.shown
import app.adapters.DeviceListAdapter
import app.databinding.ListDeviceItemBinding
import testsupport.settleUntil

/**
 * The smart-home jobs after a user linked their account from the launcher (the pass invite's
 * smart-home login, "not now" to the tutorial, the app's restart into Home): the devices Home's
 * view model lists and its taps on them, the thermostat screen, the device sheet and its history,
 * unlinking from the navigation menu's smart-home settings, and its Help and disclosures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"], shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowCynefenOnair::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SmartHomeJobsTest : WithServers() {
    @Before
    fun freshProcess() = Launcher.freshProcess()

    @After
    fun noCrash() = assertEquals("", Launcher.crashes.joinToString("\n") { it.stackTraceToString() })

    /** Main with Home after linking; Home's devices view model (the activity's). */
    private fun linked(): Pair<MainActivity, CynefenAccessPointsViewModel> {
        val main = SmartHomeLink.link(servers.smartHome, tutorial = false).activity as MainActivity
        assertTrue(main.supportFragmentManager.fragments.toString(), main.supportFragmentManager.findFragmentByTag("Home") != null)
        return main to ViewModelProvider(main)[CynefenAccessPointsViewModel::class.java]
    }

    /** A smart-home device as Home's lists hold it, once it is there (and in [state] when given). */
    private fun CynefenAccessPointsViewModel.device(id: Int, state: String? = null): BshDevice {
        fun find() = allDevicesStateFlow.value.filterIsInstance<ListItemDevice.ListItemSmartHomeDevice>().map { it.bshDevice }
            .firstOrNull { it.id == id.toString() && (state == null || it.state == state) }
        settleUntil("device $id ${state.orEmpty()} on Home") { find() != null }
        return find()!!
    }

    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    /** Home's smart-home list as laid out on screen: the row of [name] (scrolled to), as a user finds it; a list with no height has no row. */
    private fun MainActivity.row(name: String): ListDeviceItemBinding {
        val list = (supportFragmentManager.findFragmentByTag("Home") as HomeFragment).binding!!.progressIndicator.list
        val at = { (list.adapter as DeviceListAdapter).currentList.indexOfFirst { it.name == name } }
        settleUntil("$name in Home's list") { at() >= 0 }
        list.scrollToPosition(at())
        settle(200)
        val row = DataBindingUtil.getBinding<ListDeviceItemBinding>(list.findViewHolderForAdapterPosition(at())?.itemView ?: error("no row of $name on screen (the list is ${list.height} px high)"))!!
        shown(row.root, name)
        return row
    }

    /**
     * The linked account's devices show on Home; each tap of a row sends the opposite of what the
     * device reports, and the next tap is taken (the busy flag clears); a dimmer turned back on to
     * 100% is confirmed.
     */
    @Test
    fun aLockASwitchADimmerAndAGarageDoorEachChangeOnTheServerWhenTappedTwice() {
        servers.smartHome.addDevice(11, "lock", "Front door", "secured").addDevice(12, "switch", "Porch light", "off")
            .addDevice(13, "dimmer", "Hall", "100").addDevice(14, "garage_door", "Garage", "secured")
        val (main, home) = linked()

        val taps = listOf(11 to listOf("secured", "unsecured"), 12 to listOf("off", "on"), 13 to listOf("100", "0"), 14 to listOf("secured", "unsecured"))
        for ((id, states) in taps) {
            for ((before, after) in listOf(states[0] to states[1], states[1] to states[0])) {
                main.row(home.device(id, before).name!!).rlAction1.performClick()
                settleUntil("device $id turned $after", 30_000) {
                    servers.smartHome.devices.getValue(id).state == after && home.filterStateStateFlow.value == false
                }
            }
        }
        assertNull(home.lockErrorStateFlow.value)
    }

    /** A lock whose answer does not come within 20 s shows the failure on its row; the late answer frees the next tap. */
    @Test
    fun aLockThatDoesNotAnswerIn20SecondsShowsTheFailure() {
        servers.smartHome.addDevice(15, "lock", "Side door", "secured")
        val (_, home) = linked()
        val answers = java.util.concurrent.CountDownLatch(1).also { servers.smartHome.lockAnswers = it }
        try {
            home.onSmartHomeDeviceClicked(home.device(15), ListItemDeviceActionType.SMART_HOME_DEVICE)
            settleUntil("the failure on the row", 30_000) { home.listDevicesStateFlow.value.any { it.id == "15" && it.state == app.state.DeviceState.FAILED } }
        } finally {
            answers.countDown()
            servers.smartHome.lockAnswers = null
        }
        settleUntil("the late answer") { home.filterStateStateFlow.value == false && servers.smartHome.devices.getValue(15).state == "unsecured" }
    }

    /** The dimmer's slider on its sheet: the new level is done once the dimmer reports it, not while it still reports its old level. */
    @Test
    fun theDimmersSliderIsDoneOnceTheDimmerReportsTheNewLevel() {
        servers.smartHome.addDevice(16, "dimmer", "Den", "0")
        val (main, home) = linked()
        main.sheet(home.device(16).name!!)
        settle()
        val sheet = main.supportFragmentManager.findFragmentByTag("BSH Device Edit") as EditSmartHomeDeviceDialogFragment
        val held = java.util.Collections.synchronizedList(mutableListOf<Runnable>()).also { servers.smartHome.heldReports = it }
        try {
            sheet.binding!!.slider.value = 40f
            settleUntil("the level asked for") { servers.smartHome.devices.getValue(16).state == "40" }
            settle(5_000)
            // the service answered, the dimmer still reports 0: not done
            assertNull(sheet.viewModel.filterStateStateFlow.value)
        } finally {
            servers.smartHome.heldReports = null
        }
        held.toList().forEach { it.run() }
        settleUntil("the level reported") { sheet.viewModel.filterStateStateFlow.value == false }
        assertNull(sheet.viewModel.unlockErrorStateFlow.value)
    }

    /**
     * The thermostat (its row on Home shows its mode and temperature, and a tap opens it): its up
     * button raises the set point; its "Mode" label opens the mode options, each sending the mode
     * its icon and label show, and its "Fan" label the fan options, each sending the fan setting its
     * text shows. In Auto, "Cool to" (scrolled to) makes the up button raise the cooling set point,
     * then "Heat to" and up, "Cool to" and down: the values under both read the set points the
     * service holds, beside the thermostat's temperature and name, as on a second thermostat opened in Auto.
     */
    @Test
    fun theThermostatsSetPointAndEachOptionItShowsReachTheServer() {
        servers.smartHome.addThermostat(21, "Hall thermostat", "heat", high = 75, low = 68, temperature = 71)
            .addThermostat(22, "Attic thermostat", "auto", high = 78, low = 66, temperature = 73)
        val (main, home) = linked()
        val row = main.row(home.device(21).name!!)
        shown(row.root, "Heat · 71°F")
        row.rlAction1.performClick()
        settleUntil("the thermostat screen") { main.supportFragmentManager.findFragmentByTag("CalteLorFragment")?.isResumed == true }
        val screen = main.supportFragmentManager.findFragmentByTag("CalteLorFragment") as CalteLorFragment
        settleUntil("the thermostat's state") { screen.viewModel.device.value != null && screen.progressFlow.replayCache.lastOrNull()?.min == 68 }
        fun settings() = servers.smartHome.devices.getValue(21).settings!!

        // the up button (ivTempUp) raises the heating set point by one; the change goes out once the user stops
        screen.binding!!.ivPower.performClick()
        settleUntil("the new set point", 10_000) { settings()["low"] == 69 }
        assertEquals(75, settings()["high"])

        fun options(label: String): View {
            shown(screen.requireView(), label).performClick()
            settle()
            return (screen.childFragmentManager.findFragmentByTag("THERMOSTAT_SETTINGS_DIALOG_TAG") as ThermostatDialogFragment).requireView()
        }
        fun closeOptions() {
            (screen.childFragmentManager.findFragmentByTag("THERMOSTAT_SETTINGS_DIALOG_TAG") as ThermostatDialogFragment).dismiss()
            settle()
        }
        // a mode's button shows its icon, with its label under it
        fun modeButton(modes: View, label: String) = shown(modes, label).let { under -> (under.parent as android.view.ViewGroup).let { it.getChildAt(it.indexOfChild(under) - 1) } as com.google.android.material.button.MaterialButton }
        val modes = options("Mode")
        for ((label, icon, mode) in listOf(Triple("Cool", R.drawable.ic_icon_cool, "cool"), Triple("Auto", R.drawable.ic_icon_range, "auto"), Triple("Off", R.drawable.ic_icon_off, "off"), Triple("Heat", R.drawable.ic_icon_heat, "heat"))) {
            val button = modeButton(modes, label)
            assertEquals(label, icon, org.robolectric.Shadows.shadowOf(button.icon).createdFromResId)
            button.performClick()
            settleUntil("the mode $mode") { settings()["mode"] == mode }
        }
        closeOptions()

        val fan = options("Fan")
        for ((text, setting) in listOf("On" to "on", "Auto" to "auto")) {
            shown(fan, text).performClick()
            settleUntil("the fan $setting") { settings()["fan"] == setting }
        }
        closeOptions()

        modeButton(options("Mode"), "Auto").performClick()
        settleUntil("the mode auto") { settings()["mode"] == "auto" }
        closeOptions()
        assertTrue(screen.binding!!.seekBar.height > 0)
        reached(shown(screen.requireView(), "Cool to").parent as View).performClick()
        reached(screen.binding!!.ivPower).performClick()
        settleUntil("the new cooling set point", 10_000) { settings()["high"] == 76 }
        assertEquals(69, settings()["low"])

        fun reads(screen: CalteLorFragment, low: Int, high: Int, temperature: Int, name: String) {
            fun under(label: String) = ((shown(screen.requireView(), label).parent as android.view.ViewGroup).getChildAt(1) as android.widget.TextView).text.toString()
            assertEquals(listOf("$low", "$high"), listOf(under("Heat to"), under("Cool to")))
            shown(screen.requireView(), "$temperature°")
            shown(screen.requireView(), name)
        }
        reached(shown(screen.requireView(), "Heat to").parent as View).performClick()
        reached(screen.binding!!.ivPower).performClick()
        settleUntil("the new heating set point", 10_000) { settings()["low"] == 70 }
        reached(shown(screen.requireView(), "Cool to").parent as View).performClick()
        reached(screen.binding!!.ivUpArrow).performClick() // the down button (ivTempDown)
        settleUntil("the lower cooling set point", 10_000) { settings()["high"] == 75 }
        settle()
        reads(screen, 70, 75, 71, "Hall thermostat")

        reached(screen.binding!!.ivBack).performClick()
        settle()
        main.row(home.device(22).name!!).rlAction1.performClick()
        settleUntil("the second thermostat") { (main.supportFragmentManager.findFragmentByTag("CalteLorFragment") as CalteLorFragment?)?.takeIf { it !== screen }?.viewModel?.device?.value != null }
        settle()
        reads(main.supportFragmentManager.findFragmentByTag("CalteLorFragment") as CalteLorFragment, 66, 78, 73, "Attic thermostat")
    }

    /** The device sheet of [name], as its row's edit action on Home opens it. */
    private fun MainActivity.sheet(name: String): View {
        row(name).rlAction4.performClick()
        settle()
        return (supportFragmentManager.findFragmentByTag("BSH Device Edit") as EditSmartHomeDeviceDialogFragment).requireView()
    }

    /**
     * A device's sheet: its rename button renames a switch where the service keeps the names; the
     * history button (on a lock's sheet, the one device the sheet shows it for) opens the history,
     * which lists the service's log and loads the next page when scrolled to its end; its back icon leaves it.
     */
    @Test
    fun theDeviceSheetRenamesTheDeviceAndItsHistoryListsTheLogPageByPage() {
        servers.smartHome.addDevice(31, "lock", "Back door", "secured").addDevice(32, "switch", "Shed light", "off")
        repeat(25) { n ->
            servers.smartHome.logs += mapOf("id" to 100 + n, "created_at" to "2026-03-05T12:%02d:00.000Z".format(n), "event_data" to "event $n", "device" to 31, "user" to 1)
        }
        val (main, home) = linked()

        shown(main.sheet(home.device(32).name!!), "Rename").performClick()
        settle()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        editText(rename.window!!.decorView)!!.setText("Patio light")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val bsh = FirebaseApp.getInstance("BSH-Firebase")
        val names = FirebaseDatabase.getInstance(bsh).getReference("users/${FirebaseAuth.getInstance(bsh).currentUser!!.uid}/devices/32/displayName")
        assertEquals("Patio light", DataLayer.run { names.get().result.value })
        // the sheet and Home's lists take the new name
        assertEquals("Patio light", (main.supportFragmentManager.findFragmentByTag("BSH Device Edit") as EditSmartHomeDeviceDialogFragment).binding!!.nameLabel.text.toString())
        settleUntil("the name on Home") { home.device(32).name == "Patio light" }
        (main.supportFragmentManager.findFragmentByTag("BSH Device Edit") as EditSmartHomeDeviceDialogFragment).dismiss()
        settle()

        shown(main.sheet(home.device(31).name!!), "Event history").performClick()
        settle()
        val history = main.supportFragmentManager.findFragmentByTag("SmartHomeEventHistoryFragment") as SmartHomeEventHistoryFragment
        val list = history.requireView().findViewById<RecyclerView>(com.cynefen.pass.R.id.rvEventsLog)
        fun events() = (0 until list.adapter!!.itemCount).map { (list.adapter as app.adapters.SmartHomeEventAdapter).items[it] }
            .filterIsInstance<SmartHomeEventHistoryListObject.EventLog>().map { it.log.event }
        settleUntil("the first page") { events().isNotEmpty() }
        // newest first, one page of 20
        assertEquals((24 downTo 5).map { "event $it" }, events())

        list.scrollBy(0, 100_000)
        settleUntil("the next page") { events().size == 25 }
        assertEquals((24 downTo 0).map { "event $it" }, events())
        assertFalse((list.adapter as app.adapters.SmartHomeEventAdapter).items.last() is SmartHomeEventHistoryListObject.LoadingView)
        reached(history.requireView().findViewById(R.id.ivBackButton)).performClick()
        settle()
        assertFalse(history.isAdded)
    }

    /** The history, paused and resumed (the user leaves the app and comes back), lists each event once. */
    @Test
    fun theHistoryListsEachEventOnceAfterThePauseAndResume() {
        servers.smartHome.addDevice(41, "lock", "Cellar door", "secured")
        repeat(3) { n ->
            servers.smartHome.logs += mapOf("id" to 400 + n, "created_at" to "2026-03-05T12:%02d:00.000Z".format(n), "event_data" to "event $n", "device" to 41, "user" to 1)
        }
        val (main, home) = linked()
        shown(main.sheet(home.device(41).name!!), "Event history").performClick()
        settle()
        val history = main.supportFragmentManager.findFragmentByTag("SmartHomeEventHistoryFragment") as SmartHomeEventHistoryFragment
        val adapter = history.requireView().findViewById<RecyclerView>(com.cynefen.pass.R.id.rvEventsLog).adapter as app.adapters.SmartHomeEventAdapter
        fun events() = adapter.items.filterIsInstance<SmartHomeEventHistoryListObject.EventLog>().map { it.log.event }
        settleUntil("the log") { events().isNotEmpty() }

        main.supportFragmentManager.beginTransaction().setMaxLifecycle(history, Lifecycle.State.STARTED).commitNow()
        main.supportFragmentManager.beginTransaction().setMaxLifecycle(history, Lifecycle.State.RESUMED).commitNow()
        settle()
        assertEquals((2 downTo 0).map { "event $it" }, events())
    }

    /** The navigation menu (Home's menu button), then its row [id] (scrolled to, as the user would). */
    private fun menuRow(main: MainActivity, id: String) {
        DataBindingUtil.getBinding<HomeContentBinding>(main.supportFragmentManager.findFragmentByTag("Home")!!.requireView())!!.actionButton.performClick()
        settle(3_000)
        val menu = main.supportFragmentManager.findFragmentByTag("Navigation Menu")!!
        val rows = DataBindingUtil.getBinding<NavigationMenuBindingBase>(menu.requireView())!!.menuList
        val row = (rows.adapter as NavigationMenuAdapter).items.indexOfFirst { it.id == id }
        rows.scrollToPosition(row)
        settle(500)
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        settle(3_000)
    }

    private fun smartHomeSettings(main: MainActivity): SmartHomeSettingsFragment {
        menuRow(main, "smartHomeSettings")
        return main.supportFragmentManager.findFragmentByTag("SmartHomeSettingsFragmentTag") as SmartHomeSettingsFragment
    }

    /** The menu's Help and disclosures shows the signed-in user's id and, the account linked, the restart button. */
    @Test
    fun helpShowsTheUsersIdAndTheRestartButton() {
        val (main, _) = linked()
        menuRow(main, "btnHelpAndDisclosureId")
        val help = main.supportFragmentManager.findFragmentByTag("HelpAndDisclosuresFragment")!!
        val screen = DataBindingUtil.getBinding<HelpAndDisclosuresBinding>(help.requireView())!!
        assertEquals("Firebase ID: " + FirebaseAuth.getInstance().currentUser!!.uid, screen.headerText.text.toString())
        assertEquals(View.VISIBLE, screen.contactButton.visibility)
        assertEquals("Show the tutorial again", screen.contactButton.text.toString())
    }

    /** The navigation menu's smart-home settings unlink the account: the smart-home pass leaves the user's passes and the session forgets the service. */
    @Test
    fun unlinkingFromTheSmartHomeSettingsRemovesThePassAndTheSession() {
        val (main, _) = linked()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val passes = FirebaseDatabase.getInstance().getReference("users/$uid/credentials")
        assertEquals(1, (DataLayer.run { passes.get().result.value } as Map<*, *>).size)

        val settings = smartHomeSettings(main)

        // the unlink button (cancelButton in the binding)
        reached(DataBindingUtil.getBinding<SmartHomeSettingsBinding>(settings.requireView())!!.cancelButton).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(3_000)

        assertNull(DataLayer.run { passes.get().result.value })
        val store = AppGraph.component.encryptedSharedPreferences.get().getSharedPreferences()
        assertFalse(store.contains("SMART_HOME_AUTHENTICATION_TOKEN"))
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    /** The soft keyboard shown or hidden (the window's visible frame, the display here, loses or regains 300 pixels). */
    private fun keyboard(main: MainActivity, shown: Boolean) {
        val display = org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay())
        val frame = android.graphics.Rect().also { main.window.decorView.getWindowVisibleDisplayFrame(it) }
        display.setHeight(frame.height() + if (shown) -300 else 300)
        main.findViewById<View>(android.R.id.content).viewTreeObserver.dispatchOnGlobalLayout()
        settle()
    }

    /** Picks [date] and [time] in the date picker the screen shows, then in the time picker it shows next. */
    private fun pick(date: java.time.LocalDate, time: java.time.LocalTime) {
        val dates = ShadowDialog.getLatestDialog() as DatePickerDialog
        dates.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val times = ShadowDialog.getLatestDialog() as TimePickerDialog
        times.updateTime(time.hour, time.minute)
        times.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** The smart-home settings' "Manage my guests" (saveButton in the binding), opened from the menu once the accesses are in. */
    private fun openGuests(main: MainActivity) {
        val settings = DataBindingUtil.getBinding<SmartHomeSettingsBinding>(smartHomeSettings(main).requireView())!!
        settleUntil("the accesses") { settings.viewModel!!.accessResultLiveData.value != null }
        reached(settings.saveButton).performClick()
        settle()
    }

    /** The guest list's rows as shown now (the list's view is made anew each time it is shown). */
    private fun guestRows(main: MainActivity) =
        DataBindingUtil.getBinding<AccessListBinding>(main.supportFragmentManager.findFragmentByTag("MyGuestsFragmentTag")!!.requireView())!!.recyclerView

    /**
     * The settings' guests: a guest added with a start and an end (date and time) gets the service's
     * code, which the confirmation shows and shares (submit stays off while the first name is
     * empty); the guest's row then opens it to change its name and to delete it.
     */
    @Test
    fun aGuestIsAddedWithDatesAndCodeThenEditedAndDeleted() {
        val (main, _) = linked()
        openGuests(main)
        guestRows(main).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnAddGuest).performClick()
        settle()
        val add = DataBindingUtil.getBinding<AddGuestBinding>(main.supportFragmentManager.findFragmentByTag("AddGuestFragmentTag")!!.requireView())!!

        val day = java.time.LocalDate.now().plusDays(1)
        add.thirdField.setText("Ruiz")
        add.fourthField.performClick()
        pick(day, java.time.LocalTime.of(10, 0))
        add.firstField.performClick()
        pick(day.plusDays(1), java.time.LocalTime.of(18, 30))
        // the fields show the picked start and end (this device keeps a 12-hour clock)
        assertEquals(listOf("$day 10:00 AM", "${day.plusDays(1)} 06:30 PM"), listOf(add.fourthField.text.toString(), add.firstField.text.toString()))
        assertFalse(add.submitButton.isEnabled)
        add.secondField.setText("Bob")
        settle()
        assertTrue(add.submitButton.isEnabled)
        add.submitButton.performClick()
        settleUntil("the guest's code") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isShown == true }

        val access = servers.smartHome.accesses.values.single()
        assertEquals(listOf("Bob", "Ruiz", listOf(1)), listOf(access.firstName, access.lastName, access.property))
        fun utc(date: java.time.LocalDate, time: java.time.LocalTime) =
            java.time.ZonedDateTime.of(date, time.withSecond(1), java.time.ZoneId.systemDefault()).withZoneSameInstant(java.time.ZoneOffset.UTC).toString()
        assertEquals(utc(day, java.time.LocalTime.of(10, 0)), access.startTime)
        assertEquals(utc(day.plusDays(1), java.time.LocalTime.of(18, 30)), access.endTime)
        val confirmation = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirmation.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains(access.code))
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(3_000)
        val shared = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        assertTrue(shared.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains(access.code))

        // back on the list, the guest's row opens the guest
        val rows = guestRows(main)
        settleUntil("the guest's row") { rows.adapter!!.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
        DataBindingUtil.getBinding<UserAccessBinding>(rows.findViewHolderForAdapterPosition(1)!!.itemView)!!.logoutButton.performClick()
        settle()
        val manage = main.supportFragmentManager.findFragmentByTag("GuestManagementFragmentTag") as guestlist.ui.GuestManagementFragment
        keyboard(main, shown = true)
        manage.binding.thirdInput.setText("Ruiz-Lee")
        keyboard(main, shown = false)
        settleUntil("the edited guest") { servers.smartHome.accesses.values.single().lastName == "Ruiz-Lee" }

        // revoke
        reached(manage.binding.primaryButton).performClick()
        settleUntil("the deleted guest") { servers.smartHome.accesses.isEmpty() }
    }

    /** With three guests, after one is deleted each row shows its own guest and opens it. */
    @Test
    fun afterAGuestIsDeletedEachRowShowsAndOpensItsOwnGuest() {
        listOf("Tomas" to "Reed", "Sofia" to "Marsh", "Ines" to "Vale").forEachIndexed { i, (first, last) ->
            servers.smartHome.accesses[11 + i] = com.cynefen.stubs.smarthome.SmartHomeServer.Access(11 + i, null, null, listOf(1), first, last, "20000$i")
        }
        val (main, _) = linked()
        openGuests(main)
        fun row(at: Int): UserAccessBinding {
            val rows = guestRows(main)
            rows.scrollToPosition(at)
            settle(200)
            return DataBindingUtil.getBinding(reached(rows.findViewHolderForAdapterPosition(at)!!.itemView))!!
        }
        fun names() = (1 until guestRows(main).adapter!!.itemCount).map { row(it).nameText.text.toString() }
        settleUntil("three guests") { guestRows(main).adapter!!.itemCount == 4 }
        assertEquals(listOf("Ines Vale", "Sofia Marsh", "Tomas Reed"), names())
        row(2).logoutButton.performClick()
        settle()
        val manage = main.supportFragmentManager.findFragmentByTag("GuestManagementFragmentTag") as guestlist.ui.GuestManagementFragment
        reached(manage.binding.primaryButton).performClick()
        settleUntil("Sofia deleted") { servers.smartHome.accesses.size == 2 }
        settleUntil("Guest removed") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settleUntil("two guests") { main.supportFragmentManager.findFragmentByTag("MyGuestsFragmentTag")?.view != null && guestRows(main).adapter!!.itemCount == 3 }
        assertEquals(listOf("Ines Vale", "Tomas Reed"), names())
        row(2).logoutButton.performClick()
        settle()
        val opened = main.supportFragmentManager.findFragmentByTag("GuestManagementFragmentTag") as guestlist.ui.GuestManagementFragment
        assertEquals("Tomas Reed", "${opened.binding.secondInput.text} ${opened.binding.thirdInput.text}")
        servers.smartHome.accesses.clear()  // the class's other guest test starts with none
    }
}
