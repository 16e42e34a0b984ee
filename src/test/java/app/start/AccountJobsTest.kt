/*
 * Drives the app under Robolectric from its launcher, the way a user would. Each test resets the
 * process, starts it, optionally seeds accounts or database data before the first screen, launches
 * the launch intent, and follows each started activity to the next screen. Shadows replace the
 * provider installer, Firebase installations and Google API availability. WithServers supplies the
 * local servers, such as servers.passUs. Waits poll in 200 ms settles up to a cap. After every
 * test the Launcher's recorded crashes must be empty, so a crash anywhere fails the test.
 */
package app.start

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.hardware.biometrics.BiometricManager
import app.databinding.RedeemPassBinding
import app.ui.fragments.ActivationDialogFragment
import com.cynefen.pass.ui.activities.OnBoardingActivity
import app.onboarding.MagicButtonPresentationFragment
import app.onboarding.OnboardingParentFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import testsupport.AppGraph
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.databinding.ManualPassInviteBinding
import app.databinding.NavigationMenuBindingBase
import app.databinding.MenuItemBindingBase
import app.databinding.PrivacyPolicyBannerBinding
import app.ui.DialogUtils
import app.ui.fragments.ManualPassInviteFragment
import app.ui.fragments.NavigationMenuFragment
import app.ui.fragments.PrivacyPolicyBannerDialog
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.ui.activities.RegisterActivity
import com.cynefen.pass.ui.activities.VerifyEmailActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import testsupport.DataLayer
import testsupport.GoogleSignInScreen
import testsupport.ShadowGoogleApiAvailability
import testsupport.nextOnPage
import testsupport.reached
import testsupport.settle
import testsupport.settleUntil

/**
 * The account jobs, each from the launcher as a user does them: sign up, sign in, Google sign-in,
 * the verify screen's check and "use another email", sign out and the privacy banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowGoogleApiAvailability::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountJobsTest : WithServers() {
    /**
     * A getter, so every use asks FirebaseAuth.getInstance() for the instance of the current
     * process.
     */
    private val auth get() = FirebaseAuth.getInstance()

    @Before
    fun freshProcess() = Launcher.freshProcess()

    /**
     * Any recorded crash fails the test, and its stack traces appear in the failure message.
     */
    @After
    fun noCrash() = assertEquals("", Launcher.crashes.joinToString("\n") { it.stackTraceToString() })

    private fun start(before: () -> Unit = {}): Screen {
        // The process is started before the seeding step so that seeding uses this process's
        // Firebase, and before the launch so the first screen sees the seeded state.
        Launcher.startProcess()
        before()
        return Launcher.launch(Launcher.launchIntent(null))
    }

    /** An email account on the Auth stand-in, signed out. */
    private fun account(email: String, verified: Boolean) {
        auth.newAccount(email, StartApp.PASSWORD, false)
        // Unless verified is true, the account stays unverified.
        if (verified) auth.verifyEmail(email)
    }

    /** Lets the app run until [activity] opens another screen, then follows the app from there. */
    private fun next(activity: Activity): Screen {
        var waited = 0L
        while (true) {
            // nextStartedActivity removes the intent it returns, so an intent without a component
            // is skipped and the loop keeps waiting.
            val intent = shadowOf(activity).nextStartedActivity
            if (intent?.component != null) return Launcher.launch(intent)
            // At most 20 s of waiting, in 100 steps of 200 ms.
            check(waited < 20_000) { "${activity.javaClass.simpleName} opened no screen" }
            settle(200)
            waited += 200
        }
    }

    /**
     * DataLayer.run lets the Task be awaited from this blocking test code.
     */
    private fun read(ref: DatabaseReference): DataSnapshot = DataLayer.run { ref.get().await() }

    /**
     * Throws if the newest dialog is not an AlertDialog.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the platform message view; returns null when the dialog has none.
     */
    private fun AlertDialog.message(): String? = findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aNewUserSignsUpAndReachesVerifyEmailOnlyWithTheEmailRepeated() {
        val screen = start()
        val form = (screen.activity as RegisterActivity).binding
        // On this form, confirmPasswordInput takes the first email address and emailInput its
        // repeat; here the two differ.
        form.confirmPasswordInput.setText("new@example.com")
        form.emailInput.setText("other@example.com")
        form.passwordInput.setText(StartApp.PASSWORD)
        form.showPasswordToggle.isChecked = true
        form.loginButton.performClick()
        settle()
        // The repeated address differs: the form says so and no account is made
        assertEquals("Your emails do not match", dialog().message())
        // No account was created under the first address, and no screen was opened.
        assertNull(auth.findByEmail("new@example.com"))
        assertNull(shadowOf(screen.activity).nextStartedActivity)

        // Dismisses the alert, then retypes the repeat so that it matches.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        form.emailInput.setText("new@example.com")
        form.loginButton.performClick()
        val verify = next(screen.activity)

        assertTrue(verify.activity is VerifyEmailActivity)
        val user = auth.currentUser!!
        assertEquals("new@example.com", user.email)
        assertFalse(user.isAnonymous)
        assertFalse(user.isEmailVerified)
        // Verified, the check goes on as it does for a user routed to VerifyEmail
        auth.verifyEmail("new@example.com")
        // checkVerified handles the verified alert and follows the app to Main.
        assertTrue(checkVerified(verify.activity as VerifyEmailActivity).activity is MainActivity)
    }

    @Test
    fun aVerifiedUserWithoutADevicesRecordSignsInAndReachesMain() {
        // Seeded before launch with nobody signed in, so the first screen is Register.
        val screen = start { account("door@example.com", verified = true) }
        val form = (screen.activity as RegisterActivity).binding
        // "Already have an account?" (the form's mode button shown before the terms are accepted): the form signs in
        assertEquals("Already have an account?", form.createAccountButton.text.toString())
        // executePendingBindings applies the mode change at once, so the button label below has
        // already changed.
        form.createAccountButton.performClick()
        form.executePendingBindings()
        assertEquals("Sign in", form.loginButton.text.toString())
        // In sign-in mode the email also goes into confirmPasswordInput.
        form.confirmPasswordInput.setText("door@example.com")
        form.passwordInput.setText(StartApp.PASSWORD)
        form.loginButton.performClick()
        val main = next(screen.activity)

        assertTrue(main.activity is MainActivity)
        assertEquals("door@example.com", auth.currentUser!!.email)
        // Signing in recorded this device for the user
        val devices = FirebaseDatabase.getInstance().getReference("users/${auth.currentUser!!.uid}/devices")
        // The devices node exists after sign-in even though the seeded account had none.
        assertTrue(read(devices).exists())
    }

    /** Sign-in's "Forgot password?" opens the reset form; its back icon closes it. */
    @Test
    fun theForgotPasswordFormsBackIconClosesIt() {
        val register = start().activity as RegisterActivity
        reached(register.binding.createAccountButton).performClick()
        settle()
        // In sign-in mode, linkText opens the password-reset form as a dialog.
        reached(register.binding.linkText).performClick()
        settle()
        val form = ShadowDialog.getLatestDialog()
        assertTrue(form.isShowing)
        reached(form.findViewById(R.id.ivBackButton)).performClick()
        settle()
        assertFalse(form.isShowing)
    }

    @Test
    fun googleSignInThroughItsStandInLinksTheAccountAndRoutesOn() {
        val screen = start()
        val form = (screen.activity as RegisterActivity).binding
        assertEquals(View.VISIBLE, form.googleButton.visibility)
        form.googleButton.performClick()
        // Picks the account on the Google sign-in screen shown for this activity.
        GoogleSignInScreen.pick(screen.activity, "gina@example.com")
        settle()
        // The account made with Google: the account-created message, then on
        val created = DialogUtils.currentDialog!!
        assertEquals(screen.activity.getString(R.string.account_created_successfully_message), created.message())
        val user = auth.currentUser!!
        assertEquals("gina@example.com", user.email)
        assertFalse(user.isAnonymous)
        // The user's providers include google.com, so the Google credential is linked to the
        // account.
        assertTrue(user.providerData.any { it.providerId == "google.com" })

        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(next(screen.activity).activity is MainActivity)
    }

    @Test
    fun theVerifyScreensCheckStaysWhileTheAddressIsUnverifiedAndGoesOnOnceItIs() {
        // Signed in but unverified, the launch goes straight to VerifyEmail.
        val screen = start { Launcher.signIn("wait@example.com", verified = false) }
        assertTrue(screen.activity is VerifyEmailActivity)
        val verify = screen.activity as VerifyEmailActivity
        // The current count is taken so the end of the test can show that checking sent no mail.
        val mailsSent = auth.sentVerificationEmails.size
        assertEquals(View.VISIBLE, verify.binding.checkButton.visibility)
        assertEquals("Check verification", verify.binding.checkButton.text.toString())

        verify.binding.checkButton.performClick()
        settle()
        // While the address is unverified, the check opens no screen and the activity stays open.
        assertNull(shadowOf(verify).nextStartedActivity)
        assertFalse(verify.isFinishing)

        auth.verifyEmail("wait@example.com")
        assertTrue(checkVerified(verify).activity is MainActivity)
        // Checking sends no mail
        assertEquals(mailsSent, auth.sentVerificationEmails.size)
    }

    /** "Check verification" on [verify] once the address is verified: the verified alert, then on. */
    private fun checkVerified(verify: VerifyEmailActivity): Screen {
        verify.binding.checkButton.performClick()
        // Settles longer than the default so the check can finish before the alert is read.
        settle(500)
        val verified = dialog()
        assertEquals(verify.getString(R.string.verify_email_alert_message), verified.message())
        verified.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return next(verify)
    }

    @Test
    fun useAnotherEmailSignsOutAndReachesRegister() {
        val verify = start { Launcher.signIn("typo@example.com", verified = false) }.activity as VerifyEmailActivity
        assertEquals(View.VISIBLE, verify.binding.changeEmailButton.visibility)
        // The button signs the user out; the next screen must be Register with no current user.
        verify.binding.changeEmailButton.performClick()
        val after = next(verify)
        assertNull(auth.currentUser)
        assertTrue(after.activity is RegisterActivity)
    }

    /** The menu's sign-out, as a user with no pass reaches it: the pass invite's menu button. */
    private fun signOutRow(main: Screen): View {
        // A user without a pass sees the invite fragment, whose second button opens the menu.
        val invite = main.fragments.filterIsInstance<ManualPassInviteFragment>().single()
        DataBindingUtil.getBinding<ManualPassInviteBinding>(invite.requireView())!!.secondButton!!.performClick()
        settle()
        val menu = (main.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NavigationMenuFragment>().single()
        val list = DataBindingUtil.getBinding<NavigationMenuBindingBase>(menu.requireView())!!.menuList
        // The rows as the list lays them out (a row's click reports the position it was bound at)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // A position of -1 marks a row that is not bound, so only bound rows are matched by their
        // item id.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildAdapterPosition(it) >= 0 && DataBindingUtil.getBinding<MenuItemBindingBase>(it)!!.item!!.id == "btnLogOutId" }
    }

    @Test
    fun signOutAsksFirstAndNoKeepsTheUserSignedIn() {
        val main = start { Launcher.signIn("out@example.com", verified = true) }
        assertTrue(main.activity is MainActivity)

        val signOut = signOutRow(main)
        signOut.performClick()
        settle()
        val question = dialog()
        assertEquals(main.activity.getString(R.string.account_log_out_message), question.message())
        // The question is showing and the user is still signed in.
        assertNotNull(auth.currentUser)
        // Answering no keeps the same user and opens no screen.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals("out@example.com", auth.currentUser?.email)
        assertNull(shadowOf(main.activity).nextStartedActivity)

        // The same row is clicked again, this time answered yes.
        signOut.performClick()
        settle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val after = next(main.activity)
        assertNull(auth.currentUser)
        assertTrue(after.activity is RegisterActivity)
    }

    /** A verified user holding a pass with a door, who has accepted neither the EULA nor the privacy statement. */
    private fun signedInWithAPass(email: String) {
        Launcher.signIn(email, verified = true)
        // The credential has an accountId and a site with one door, but no accepted dates are
        // stored.
        FirebaseDatabase.getInstance().getReference("users/${auth.currentUser!!.uid}/credentials/c1").setValue(
            mapOf(
                "accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee",
                "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf("34" to mapOf("onAirName" to "Front door", "type" to "door")))),
            )
        )
    }

    /**
     * Returns null when no banner is shown, and throws if more than one is.
     */
    private fun banner(screen: Screen): PrivacyPolicyBannerDialog? =
        screen.fragments.filterIsInstance<PrivacyPolicyBannerDialog>().singleOrNull()

    @Test
    fun thePrivacyBannerShowsUntilAccepted() {
        val first = start { signedInWithAPass("terms@example.com") }
        assertTrue(first.activity is MainActivity)
        val shown = banner(first) ?: error("no privacy banner: ${first.fragments}")
        assertTrue(shown.dialog!!.isShowing)

        // Not accepted: the next start shows it again
        val again = Launcher.launch(Launcher.launchIntent(null))
        val banner = banner(again) ?: error("no privacy banner the second time: ${again.fragments}")
        // The terms button is reached through the binding of the tvTermsAndPolicy view inside the
        // banner's dialog.
        DataBindingUtil.findBinding<PrivacyPolicyBannerBinding>(banner.dialog!!.findViewById(R.id.tvTermsAndPolicy))!!.termsButton.performClick()
        settle()
        // Accepting removes the banner and stores both acceptance dates under the user.
        assertFalse(banner.isAdded)
        val user = FirebaseDatabase.getInstance().getReference("users/${auth.currentUser!!.uid}")
        assertNotNull(read(user.child("privacyAcceptedDate")).value)
        assertNotNull(read(user.child("eulaAcceptedDate")).value)

        // With both dates stored, a third launch shows no banner.
        assertNull(banner(Launcher.launch(Launcher.launchIntent(null))))
    }

    /** Main for a signed-in user invited to a pass holding [door] (code CODE-7), on a device without biometrics. */
    private fun invited(door: Map<String, Any>): Screen = start {
        Launcher.signIn("guest@example.com", verified = true)
        // Registers an invite on the US pass server for this email under code CODE-7, with one
        // site and the given door.
        servers.passUs.invite("guest@example.com", "CODE-7", mapOf("accountName" to "Office", "userName" to "Ann Lee",
            "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf("34" to door)))))
        // No biometrics on the device: the redeem asks for the password
        val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        // With biometric authentication unavailable, the redeem falls back to asking for the
        // password.
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(false)
    }

    /** The redeem form shown on [main] (the newest) takes the email and [code], sends them and answers the password prompt. */
    private fun redeem(main: Screen, code: String) {
        // Takes the last redeem fragment, since an error can reopen the form on top of an earlier
        // one.
        val redeem = (main.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ActivationDialogFragment>().last()
        val form = DataBindingUtil.getBinding<RedeemPassBinding>(redeem.requireView())!!
        // The field named pinInput takes the email.
        form.pinInput.setText("guest@example.com")
        form.codeInput.setText(code)
        form.executePendingBindings()
        form.button.performClick()
        settle()
        // Fails the test if no password prompt appeared to be answered.
        check(Launcher.answerPasswordPrompt(StartApp.PASSWORD)) { "no password prompt" }
    }

    private fun openRedeemFromInvite(main: Screen) {
        val invite = main.fragments.filterIsInstance<ManualPassInviteFragment>().single()
        // The invite's first button opens the redeem form.
        DataBindingUtil.getBinding<ManualPassInviteBinding>(invite.requireView())!!.firstButton!!.performClick()
        settle()
    }

    /** A pass holding [door] redeemed from Main's invite opens onboarding. */
    private fun redeemIntoOnboarding(door: Map<String, Any>): OnBoardingActivity {
        val main = invited(door)
        openRedeemFromInvite(main)
        redeem(main, "CODE-7")
        var waited = 0L
        // Polls every 200 ms, for up to 20 s, until the latest dialog carries the pass-added
        // message.
        while ((ShadowDialog.getLatestDialog() as? AlertDialog)?.message() != main.activity.getString(R.string.redeem_screen_pass_added)) {
            check(waited < 20_000) { "the redeem did not end" }
            settle(200)
            waited += 200
        }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming that dialog must lead to onboarding; the cast fails otherwise.
        return next(main.activity).activity as OnBoardingActivity
    }

    /** Onboarding ended in Main, not to be shown again. */
    private fun assertOnboardingEnded(onboarding: OnBoardingActivity) {
        val after = shadowOf(onboarding).nextStartedActivity
        assertEquals(MainActivity::class.java.name, after.component!!.className)
        // Main is opened with NAVIGATED_FROM_TUTORIAL set to true.
        assertTrue(after.getBooleanExtra("NAVIGATED_FROM_TUTORIAL", false))
        // The default is true, so a false value shows the flag was stored as false.
        assertFalse(AppGraph.component.encryptedSharedPreferences.get().getPreferences().getBoolean("SHOW_ONBOARDING_KEY", true))
    }

    @Test
    fun onboardingOpensAfterARedeemAndItsPagesAreWalkedOnce() {
        val onboarding = redeemIntoOnboarding(mapOf("onAirName" to "Front door", "type" to "door"))
        var pages = 0
        // Presses next until onboarding finishes, capped at 10 pages so a loop that never ends
        // still fails the test.
        while (!onboarding.isFinishing) {
            check(pages < 10) { "the onboarding does not end" }
            nextOnPage(onboarding).performClick()
            settle(300)
            pages++
        }
        // The door has no Bluetooth reader: the four pages without the magic button's
        assertEquals(4, pages)
        assertOnboardingEnded(onboarding)
    }

    /**
     * A Bluetooth door's onboarding has six pages, the magic button's presentation third; its
     * button only starts the demonstration, so the user leaves with Skip.
     */
    @Test
    fun aBluetoothDoorsOnboardingHasTheMagicButtonsPagesAndSkipEndsIt() {
        val onboarding = redeemIntoOnboarding(mapOf("onAirName" to "Front door", "type" to "door", "bluetoothReader" to mapOf("readerUuid" to "a1b2c3d4e5f60708")))
        val parent = onboarding.supportFragmentManager.fragments.filterIsInstance<OnboardingParentFragment>().single()
        // A door with a bluetoothReader gives six pages.
        assertEquals(6, parent.binding!!.viewPager.adapter!!.itemCount)
        repeat(2) { nextOnPage(onboarding).performClick(); settle(300) }
        // Two presses reach position 2, the third page; the pager's fragment tag is "f" followed
        // by that position.
        assertTrue(parent.childFragmentManager.findFragmentByTag("f${parent.binding!!.viewPager.currentItem}") is MagicButtonPresentationFragment)
        // On this page the next button reads Skip, and pressing it ends onboarding.
        assertEquals("Skip", parent.binding!!.nextButton.text.toString())
        parent.binding!!.nextButton.performClick()
        settle()
        assertOnboardingEnded(onboarding)
    }

    /**
     * A code no invitation has, then (from the error's "Enter invite code") one another account
     * redeemed already: each error says what went wrong in its own words.
     */
    @Test
    fun aWrongCodeAndAnAlreadyRedeemedCodeEachShowTheirOwnWords() {
        val main = invited(mapOf("onAirName" to "Front door", "type" to "door"))
        // A second invite for the same email whose code is already marked as redeemed by another
        // account.
        servers.passUs.invite("guest@example.com", "USED-1").redeemedBy = "someone-else"
        openRedeemFromInvite(main)
        val app = main.activity

        redeem(main, "WRONG-1")
        // Waits up to 30 s for the invalid-code header before reading the texts.
        untilError(app.getString(R.string.pass_invalid_header))
        assertEquals(listOf(R.string.pass_invalid_label, R.string.pass_invalid_header, R.string.pass_invalid_body).map(app::getString), errorTexts())

        // The error's own button reopens the redeem form for the next code.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnEnterInviteCode).performClick()
        settle()
        redeem(main, "USED-1")
        untilError(app.getString(R.string.pass_already_redeemed_header))
        assertEquals(listOf(R.string.pass_already_redeemed_label, R.string.pass_already_redeemed_header, R.string.pass_already_redeemed_body).map(app::getString), errorTexts())
    }

    /** The redeem error's label, header and body. */
    private fun errorTexts(): List<String> = listOf(R.id.tvErrorLabel, R.id.tvMessageHeader, R.id.tvMessageBody)
        .map { ShadowDialog.getLatestDialog().findViewById<TextView>(it).text.toString() }

    /**
     * Polls the latest dialog's header for up to 30 s; the quoted header names what is being
     * waited for if the wait times out.
     */
    private fun untilError(header: String) = settleUntil("'$header' error", 30_000) {
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessageHeader)?.text?.toString() == header
    }
}
