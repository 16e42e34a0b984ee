/*
 * Checks that the signed-in user's layouts show their view models' state and send clicks back to
 * them. Each layout is inflated with DataBindingUtil through a themed inflater, bound to a view
 * model from AppGraph, and flushed with executePendingBindings before its views are read. app()
 * resets the graph and builds a real activity before every test, and noCrash() runs after each
 * one. Within a test, the view model and lifecycle owner must be set before
 * executePendingBindings, because expressions are only evaluated there. Later model changes need
 * another executePendingBindings before the views reflect them.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import app.push.firebase.FirebaseService
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.pass.viewmodels.HelpAndDisclosuresViewModel
import com.cynefen.pass.viewmodels.NavigationMenuViewModel
import com.google.firebase.auth.EmailAuthProvider
import device.DeviceType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.untilMain

/**
 * Dialogs of a signed-in user, inflated through the mapper as their fragments inflate them, over
 * their view models from the app's graph: the navigation menu with its "verify your email" dialog,
 * the smart-home device sheet and the help and disclosures screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignedInDialogBindingsTest {
    /**
     * This is a getter, not a stored value, so each read goes back to the current component and
     * still resolves after freshProcess has replaced the graph. The cast narrows the component's
     * type to FirebaseService, which has calls such as signInAnonymously2 and getFirebaseAuth.
     */
    private val firebase get() = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
    private lateinit var inflater: LayoutInflater
    private lateinit var activity: ComponentActivity

    @Before
    fun app() {
        AppGraph.freshProcess()
        AppGraph.retrofitCallbacksOnMainThread()
        AppGraph.app
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The inflater wraps the activity in the app theme so that theme attributes referenced by
        // the layouts resolve during inflation.
        inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_CynefenPass))
    }

    @After
    fun noCrash() = AppGraph.noCrash()

    @Test
    fun verifyEmailDialogSendsTheEmailAgainOnceAndSaysSo() {
        // The anonymous user is linked to an email credential so the account has an address.
        // Resending the verification email needs one, and auth.sentVerificationEmails records each
        // send by address.
        val auth = firebase.getFirebaseAuth()
        DataLayer.run { firebase.signInAnonymously2() }
        auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential("ann@example.com", "secret1"))
        val viewModel = AppGraph.viewModel<NavigationMenuViewModel>()
        val dialog = DataBindingUtil.inflate<AbstractNavigationMenuBinding>(inflater, R.layout.dialog_verify_email, null, false)
        dialog.setViewModel(viewModel)
        dialog.executePendingBindings()
        // The two buttons map in order: primaryButton closes the dialog and secondaryButton
        // resends the email.
        assertEquals(listOf("Close", "Resend email"), listOf(dialog.primaryButton, dialog.secondaryButton).map { it.text.toString() })

        dialog.secondaryButton.performClick()
        // Resending finishes asynchronously, so the test pumps the main thread until alertEvent is
        // set. The assertions that follow check what the finished request leaves behind: the alert
        // title, the loading flag cleared, and exactly one email sent.
        untilMain("the resend answer") { viewModel.alertEvent.value != null }
        assertEquals("Resend email", viewModel.alertEvent.value!!.alertTitle)
        assertEquals(false, viewModel.showLoading.value)
        assertEquals(listOf("ann@example.com"), auth.sentVerificationEmails)

        // while a request runs, a second tap sends nothing
        viewModel.showLoading.value = true
        // With showLoading forced to true, the click must be ignored, so the count of sent emails
        // stays at 1.
        dialog.secondaryButton.performClick()
        assertEquals(1, auth.sentVerificationEmails.size)
    }

    @Test
    fun menuShowsTheUsersPassesAndSettles() {
        // Two passes are written under users/<uid>/credentials. accountId comes from the key with
        // its first character dropped, so "c1" becomes 1 and "c2" becomes 2.
        DataLayer.run { firebase.signInAnonymously2() }
        val uid = firebase.getCurrentUserId()!!
        for ((id, account) in listOf("c1" to "Office", "c2" to "Lab"))
            firebase.getFirebaseDatabase().getReference("users/$uid/credentials/$id").setValue(
                mapOf("accountId" to id.drop(1).toInt(), "accountName" to account, "userName" to "Ann Lee", "sites" to mapOf<String, Any>())
            )
        // The repository is initialised only after the writes, so it reads both credentials before
        // loadPasses asks for them.
        DataLayer.run { AppGraph.component.pelraVoRepository.get().initializeUserDataAndPathResourceVariables() }
        val viewModel = AppGraph.viewModel<NavigationMenuViewModel>()
        viewModel.loadPasses()
        val menu = DataBindingUtil.inflate<NavigationMenuBindingBase>(inflater, R.layout.fragment_navigation_menu, null, false)
        menu.setViewModel(viewModel)
        // A lifecycle owner is needed for LiveData-backed expressions to observe their data.
        // Without it, later passCount and visibility changes would not reach the views.
        menu.lifecycleOwner = activity
        menu.executePendingBindings()

        // passCount is 2, one for each credential written above.
        assertEquals(2, viewModel.passCount.value)
        assertEquals(activity.getString(R.string.mobile_passes), menu.subtitleText.text.toString())
        assertEquals(View.VISIBLE, menu.tabLayout.visibility)
        assertEquals(View.VISIBLE, menu.viewPager.visibility)
        // the count the binding keeps asks for no further rebind once it holds
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertFalse(menu.hasPendingBindings())
    }

    @Test
    fun deviceSheetShowsTheLockAndItsButtonsActOnIt() {
        val viewModel = AppGraph.viewModel<CynefenAccessPointsViewModel>()
        // battery_level 80 is what the status label later renders as "80%". isFavorite starts
        // false, and the favourite click flips it on this same object.
        val lock = BshDevice(
            id = "d-2", type = "lock", name = "Front door", property = listOf(1), state = "locked", temperature = null,
            temperature_updated_at = null, dry = null, battery_level = 80, last_battery_reported = null, serial_num = null,
            is_active = true, index = null, isFavorite = false, settings = null,
        )
        val sheet = DataBindingUtil.inflate<DeviceDetailBindingBase>(inflater, R.layout.fragment_smart_home_device_edit_dialog, null, false)
        sheet.setDevice(lock)
        sheet.setAccessPointsModel(viewModel)
        // Level LOCK selects the lock presentation: the battery and last-event rows are shown and
        // the slider is hidden.
        sheet.setLevel(DeviceType.LOCK)
        sheet.lifecycleOwner = activity
        // favoriteStatus is set before the first bind, so the favourite button starts with the add
        // wording and changes when the value becomes true.
        viewModel.favoriteStatus.value = false
        sheet.executePendingBindings()

        assertEquals("Front door", sheet.nameLabel.text.toString())
        assertEquals("80%", sheet.statusLabel.text.toString())
        // a lock shows its battery and last event, not the dimmer slider
        assertEquals(View.VISIBLE, sheet.statusLabel.visibility)
        assertEquals(View.GONE, sheet.slider.visibility)
        assertEquals("Last event: not available", sheet.valueLabel.text.toString())
        assertEquals("Add to favorites", sheet.buttonOn.text.toString())
        assertEquals(listOf("Close", "Rename", "Event history"), listOf(sheet.buttonOff, sheet.buttonDown, sheet.buttonUp).map { it.text.toString() })
        viewModel.lastEvent.value = "Locked by Ann"
        viewModel.favoriteStatus.value = true
        sheet.executePendingBindings()
        assertEquals("Locked by Ann", sheet.valueLabel.text.toString())
        assertEquals("Remove from favorites", sheet.buttonOn.text.toString())

        // the history button hands the device to the sheet's command flow, which opens its history
        val asked = MainScope().async { viewModel.commandFlow.first() }
        untilMain("the collector") { viewModel.commandChannel.subscriptionCount.value > 0 }
        sheet.buttonUp.performClick()
        untilMain("the history request") { asked.isCompleted }
        assertEquals("d-2", asked.getCompleted().id)

        // the favourite button flips the device's favourite
        assertFalse(lock.isFavorite)
        // The favourite button changes the bound BshDevice in place, which is why the lock object
        // itself is asserted after the click.
        sheet.buttonOn.performClick()
        assertTrue(lock.isFavorite)
    }

    @Test
    fun deviceSheetWithoutADeviceShowsNoBatteryAndIgnoresTheFavouriteButton() {
        val viewModel = AppGraph.viewModel<CynefenAccessPointsViewModel>()
        val sheet = DataBindingUtil.inflate<DeviceDetailBindingBase>(inflater, R.layout.fragment_smart_home_device_edit_dialog, null, false)
        sheet.setAccessPointsModel(viewModel)
        sheet.lifecycleOwner = activity
        sheet.executePendingBindings()

        assertEquals("0%", sheet.statusLabel.text.toString())
        sheet.buttonOn.performClick()
    }

    @Test
    fun helpScreenShowsTheFirebaseIdAndRaisesItsEvents() {
        // The header is built from the signed-in user's id, so the test signs in first and keeps
        // the uid to compare against "Firebase ID: " followed by it.
        DataLayer.run { firebase.signInAnonymously2() }
        val uid = firebase.getCurrentUserId()!!
        val viewModel = AppGraph.viewModel<HelpAndDisclosuresViewModel>()
        val screen = DataBindingUtil.inflate<HelpAndDisclosuresBinding>(inflater, R.layout.fragment_help_and_disclosures, null, false)
        screen.setViewModel(viewModel)
        screen.executePendingBindings()

        assertEquals("Firebase ID: $uid", screen.headerText.text.toString())
        // no smart-home sign-in and no pass: no restart row
        assertEquals(View.GONE, screen.contactButton.visibility)
        // The contact button is gone and clicking it leaves restartButtonVisible false. The three
        // clicks after it each set a Unit value on their own event LiveData, which is what the
        // equality checks read.
        screen.contactButton.performClick()
        assertEquals(false, viewModel.restartButtonVisible.value)
        screen.helpButton.performClick()
        assertEquals(Unit, viewModel.privacyPolicyEvent.value)
        screen.disclosuresButton.performClick()
        assertEquals(Unit, viewModel.termsOfServiceEvent.value)
        screen.backImage.performClick()
        assertEquals(Unit, viewModel.restartAppEvent.value)
    }
}
