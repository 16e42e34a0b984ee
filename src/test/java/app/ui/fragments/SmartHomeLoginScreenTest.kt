/*
 * Drives the smart-home login screen in Robolectric against the servers from WithServers. Each
 * test reaches the screen through SmartHomeLink, types into the data-bound fields and clicks. It
 * then waits with settle or settleUntil for looper work and server replies before it asserts
 * anything. Results are read from three places: the fragment view model's values (loginEvents,
 * isLoading, email), the dialogs and fragments the screen opens, and the requests the servers
 * recorded. Launcher collects crashes during each test, and the after-hook fails any test that
 * left one.
 */
package app.ui.fragments

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.databinding.ManualPassInviteBinding
import app.databinding.SmartHomeLoginBinding
import app.databinding.SmartHomeForgotPasswordBinding
import app.databinding.ForgotPasswordBinding
import app.start.Launcher
import app.start.ShadowCynefenOnair
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import testsupport.settle
import testsupport.settleUntil
import testsupport.shown
import testsupport.SmartHomeLink
import testsupport.nextOnPage
import app.databinding.OnboardingPagerBinding
import testsupport.AppGraph
import app.onboarding.OnboardingParentFragment
import com.cynefen.pass.ui.activities.OnBoardingActivity

/**
 * The smart-home login screen (fragment_smart_home_login through the mapper), opened as the app
 * opens it: a verified user without a pass lands on Main's pass invite and taps its smart-home
 * login button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"], shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowCynefenOnair::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SmartHomeLoginScreenTest : WithServers() {
    @Before
    fun freshProcess() = Launcher.freshProcess()

    /**
     * Joins the stack traces of every recorded crash and compares the result with the empty
     * string. A test with no crash passes, and a failing one prints all traces in one message.
     */
    @After
    fun noCrash() = assertEquals("", Launcher.crashes.joinToString("\n") { it.stackTraceToString() })

    /** Main with the pass invite, then the invite's smart-home login button. */
    private fun openLogin(): SmartHomeLoginFragment = SmartHomeLink.openLogin(servers.smartHome)

    /**
     * Looks the binding up from the fragment's root view on every call instead of keeping it in a
     * field. The !! fails the test at once if the view was not inflated through data binding.
     */
    private fun SmartHomeLoginFragment.binding() = DataBindingUtil.getBinding<SmartHomeLoginBinding>(requireView())!!

    @Test
    fun loginLinksTheSmartHomeAccount() {
        val screen = openLogin()
        val binding = screen.binding()
        // Both labels are compared in one assertion, so a mismatch prints the whole pair.
        assertEquals(listOf("Log in", "Reset password"), listOf(binding.loginButton, binding.forgotButton).map { it.text.toString() })

        binding.emailEdit.setText("ada@home.example")
        binding.passwordEdit.setText("pw")
        binding.loginButton.performClick()
        // Polls until the view model publishes a result, since null means no outcome yet. The
        // wrong-password test shows that a rejected login also leaves this null, which is why that
        // test waits on isLoading instead.
        settleUntil("the login's outcome") { screen.viewModel.loginEvents.value != null }

        assertEquals(true, screen.viewModel.loginEvents.value)
        // After a finished request isLoading is false, not null. Null is the never-started state
        // that the validation test checks.
        assertEquals(false, screen.viewModel.isLoading.value)
        // the service's mobile pass is added to the user's passes
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The full request list is the assertion message, so a failure shows every call the pass
        // server received.
        assertTrue(servers.passUs.requests.joinToString(), servers.passUs.requests.any { it.contains("addPass") })
        // Exactly one pass is stored under the signed-in uid, so the login adds the service's pass
        // only once.
        assertEquals(1, servers.passUs.passesOf(uid).size)
        // and the linked account asks whether to go on with the smart-home tutorial
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Reads title, message and both buttons from the dialog's own layout ids. A missing view
        // fails on !! rather than comparing null.
        assertEquals(listOf("Smart home account linked", "Would you like a short tour of your smart home devices?", "Yes", "No"),
            listOf(R.id.tvWarningTitle, R.id.tvWarningContent, R.id.btnOk, R.id.btnCancel).map { dialog.findViewById<TextView>(it)!!.text.toString() })
    }

    /**
     * OK to the linked-account question restarts the app into the smart-home tutorial: onboarding
     * opens flagged for the smart home, the flag used once; its pages lead to the tutorial after
     * the door page; each tutorial page's Next turns to the next, up to the last, and the tutorial's
     * skip button ends onboarding in Main.
     */
    @Test
    fun confirmingTheLinkedAccountOpensTheSmartHomeTutorial() {
        // With tutorial = true the helper also answers the linked-account question, so the
        // returned screen's activity is already onboarding.
        val screen = SmartHomeLink.link(servers.smartHome, tutorial = true)

        val onboarding = screen.activity as OnBoardingActivity
        // single() fails if onboarding holds no OnboardingParentFragment, or more than one.
        val pages = onboarding.supportFragmentManager.fragments.filterIsInstance<OnboardingParentFragment>().single()
        assertEquals(true, pages.arguments!!.getBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS"))
        // The flag reaches the pages as an argument and is stored as false afterwards. Reading it
        // with default true means a missing key also fails, so only an explicit false passes.
        assertEquals(false, AppGraph.component.encryptedSharedPreferences.get().getSharedPreferences().getBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS", true))

        var taps = 0
        // Taps the current page's Next until the tutorial fragment is added under its tag.
        // settle(300) lets each page change finish before the next lookup, and the check ends a
        // loop that never gets there after ten taps.
        while (onboarding.supportFragmentManager.findFragmentByTag(OnboardingParentFragment.SMARTHOME_TUTORIAL) == null) {
            check(taps < 10) { "the onboarding does not reach the smart-home tutorial" }
            nextOnPage(onboarding).performClick()
            settle(300)
            taps++
        }
        // start, doors and the door page (no Bluetooth door: the magic button's pages are left out)
        assertEquals(3, taps)
        val tutorial = onboarding.supportFragmentManager.findFragmentByTag(OnboardingParentFragment.SMARTHOME_TUTORIAL)!!
        val pager = DataBindingUtil.getBinding<OnboardingPagerBinding>(tutorial.requireView())!!
        // Finds the current page's fragment by "f" followed by the pager's current index, so it
        // always reads the page on screen.
        fun page() = tutorial.childFragmentManager.findFragmentByTag("f${pager.pager.currentItem}")!!.requireView()
        // Three Next taps move the pager from index 0 to 3, and the index is checked after each.
        // Index 3 is the last page, so its text is checked instead of another Next.
        for (next in 1..3) {
            shown(page(), "Next").performClick()
            settle(300)
            assertEquals(next, pager.pager.currentItem)
        }
        shown(page(), "You are all set")
        // On the last page the pager's own button reads Skip. Tapping it must record MainActivity
        // as the next started activity on the onboarding activity's shadow.
        assertEquals("Skip", pager.nextButton.text.toString())
        pager.nextButton.performClick()
        settle()
        assertEquals(com.cynefen.pass.ui.activities.MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
    }

    @Test
    fun fieldsBindBothWaysErrorsShowOnTheFieldsAndAWrongPasswordShowsTheLoginError() {
        val screen = openLogin()
        val binding = screen.binding()
        val context = screen.requireContext()

        // Two-way: typed text reaches the view model (trimmed), the view model's value the field
        binding.emailEdit.setText(" not-an-email ")
        // The view model holds the trimmed value straight after setText, before any settle.
        assertEquals("not-an-email", screen.viewModel.email.value)
        settle(200)
        // After settling, the field shows the trimmed text, so the value travelled back from the
        // view model into the field.
        assertEquals("not-an-email", binding.emailEdit.text.toString())
        binding.loginButton.performClick()
        settle(200)
        // An address that is not an email gets the missing-email message on its layout. isLoading
        // stays null, so validation stopped before any request.
        assertEquals(context.getString(R.string.login_error_missing_email), binding.emailLayout.error?.toString())
        assertNull(screen.viewModel.isLoading.value)

        binding.emailEdit.setText("ada@home.example")
        settle(200)
        // Editing the field clears its error once the loop settles.
        assertNull(binding.emailLayout.error)
        binding.loginButton.performClick()
        settle(200)
        // With a valid address, the next check is the still-empty password.
        assertEquals(context.getString(R.string.login_error_missing_password), binding.passwordLayout.error?.toString())

        binding.passwordEdit.setText("wrong")
        settle(200)
        assertNull(binding.passwordLayout.error)
        binding.loginButton.performClick()
        // A rejected login leaves loginEvents null, so the wait ends on isLoading going back to
        // false.
        settleUntil("the service's answer") { screen.viewModel.isLoading.value == false }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The message is read from the standard android.R.id.message view. orEmpty turns a missing
        // view into an empty string, so the assertion shows the difference instead of throwing.
        val message = dialog.findViewById<TextView>(android.R.id.message)?.text?.toString().orEmpty()
        // The service's "unable to log in" reaches the user as the app's login error
        assertEquals(context.getString(R.string.alert_dialog_login_error_message), message)
        assertNull(screen.viewModel.loginEvents.value)
    }

    /** Forgot password opens the smart-home reset; sending it for an address confirms that address. */
    @Test
    fun forgotPasswordSendsTheResetAndConfirmsItsAddress() {
        val screen = openLogin()

        screen.binding().forgotButton.performClick()
        settle()

        val activity = screen.requireActivity()
        // The filter with isAdded skips any ForgotPasswordFragment no longer attached, and
        // single() fails if zero or several remain.
        val reset = activity.supportFragmentManager.fragments.filterIsInstance<ForgotPasswordFragment>().single { it.isAdded }
        val form = DataBindingUtil.getBinding<SmartHomeForgotPasswordBinding>(reset.requireView())!!
        form.emailEdit.setText("ada@home.example")
        form.resetButton.performClick()
        // Waits until the confirmation is resumed, not merely added, so its view exists for the
        // binding lookup.
        settleUntil("the confirmation") { activity.supportFragmentManager.findFragmentByTag("SmartHomeResetPasswordConfirmation")?.isResumed == true }

        // Exactly one reset request was recorded, for the typed address.
        assertEquals(listOf("ada@home.example"), servers.smartHome.resetRequests)
        val confirmation = activity.supportFragmentManager.findFragmentByTag("SmartHomeResetPasswordConfirmation")!!
        // The expected text is the confirmation string with the address formatted into it.
        assertEquals(activity.getString(R.string.smart_home_password_recovery_confirmation, "ada@home.example"),
            DataBindingUtil.getBinding<ForgotPasswordBinding>(confirmation.requireView())!!.confirmationText.text.toString())
    }

    @Test
    fun theLinkedSessionWatchesItsDatabaseConnection() {
        val screen = openLogin()
        val binding = screen.binding()
        binding.emailEdit.setText("ada@home.example")
        binding.passwordEdit.setText("pw")
        binding.loginButton.performClick()
        settleUntil("the login's outcome") { screen.viewModel.loginEvents.value != null }
        // A local function, so each call reads the log again and sees messages written since the
        // last call.
        fun smartHomeLog() = ShadowLog.getLogsForTag("SmartHome").map { it.msg }

        // Once signed in to the smart-home database, the session follows its connection
        assertTrue(smartHomeLog().toString(), "Firebase Database Connected" in smartHomeLog())
        assertFalse("Firebase Database Not Connected" in smartHomeLog())
        // Takes the named FirebaseApp the session signed in to and takes its database offline. The
        // not-connected message must be logged right away, since no settle runs before the check.
        FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase")).goOffline()
        assertTrue(smartHomeLog().toString(), "Firebase Database Not Connected" in smartHomeLog())
    }
}
