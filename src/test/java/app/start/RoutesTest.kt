/*
 * Runs the app from a fresh process through Launcher and checks which activity, fragments and
 * visible texts each start ends on. Each test goes through start: startProcess first, then an
 * optional sign-in and the test's own setup hook, then a launch of the launcher intent.
 * WithServers starts the loopback servers once for the class, before any Application exists.
 * freshProcess runs before every test and noCrash after it, so an uncaught exception on any app
 * thread fails the test that caused it. The redeem tests launch further intents into the same
 * process and type into the password dialog through Launcher.
 */
package app.start

import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.widget.TextView
import app.ui.DialogUtils
import app.ui.fragments.HomeFragment
import app.ui.fragments.ManualPassInviteFragment
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.settleUntil

/**
 * Where the app sends a user from the launcher, each run from the start: the Application from the
 * manifest, the launcher activity, then every activity the app itself starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class RoutesTest : WithServers() {
    /** A fresh process: no Firebase apps and no preference store left by earlier tests. */
    @Before
    fun freshProcess() = Launcher.freshProcess()

    /**
     * Expects the joined stack traces to be the empty string, so a failure message shows every
     * crash's full trace at once.
     */
    @After
    fun noCrash() = assertEquals("", Launcher.crashes.joinToString("\n") { it.stackTraceToString() })

    /**
     * Sign-in and the before hook run after the process starts, so the Firebase apps the
     * Application makes already exist, and before the launch, so the launcher activity reads the
     * state they leave.
     */
    fun start(deepLink: String? = null, signedIn: String? = null, verified: Boolean = false, before: () -> Unit = {}): Screen {
        Launcher.startProcess()
        signedIn?.let { Launcher.signIn(it, verified) }
        before()
        return Launcher.launch(Launcher.launchIntent(deepLink))
    }

    @Test
    fun newUserLandsOnRegister() {
        // No deep link and nobody signed in: the plain launcher path.
        val screen = start()
        assertEquals("com.cynefen.pass.ui.activities.RegisterActivity", screen.activity.javaClass.name)
        // The sign-up form's labels and buttons show their words.
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("Email", "Password", "I agree", "Already have an account?", "Privacy policy", "Sign up")))
    }

    @Test
    fun signedInUserWithUnverifiedEmailLandsOnVerifyEmail() {
        // The account is created unverified, so the route stops at email verification instead of
        // going on to Main.
        val screen = start(signedIn = "new@example.com", verified = false)
        assertEquals("com.cynefen.pass.ui.activities.VerifyEmailActivity", screen.activity.javaClass.name)
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("Use another email", "Check verification", "Need help? Contact support.")))
    }

    @Test
    fun signedInVerifiedUserLandsOnMain() {
        val screen = start(signedIn = "home@example.com", verified = true)
        assertEquals("com.cynefen.pass.ui.activities.MainActivity", screen.activity.javaClass.name)
        // With no pass yet, Main shows the pass invite.
        assertTrue(screen.fragments.toString(), screen.fragments.any { it is ManualPassInviteFragment })
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("Enter invite code", "Menu", "Log in to your smart home account")))
    }

    @Test
    fun verifiedUserOfTheEuRegionLandsOnMain() {
        // Launcher.signIn only uses the default Firebase app, so the EU account is created,
        // verified and signed in directly on the "FIREBASE_EUROPE" app; landing on Main shows the
        // route also checks that region's Auth.
        val screen = start {
            val eu = FirebaseAuth.getInstance(FirebaseApp.getInstance("FIREBASE_EUROPE"))
            eu.newAccount("eu@example.com", StartApp.PASSWORD, false)
            eu.verifyEmail("eu@example.com")
            eu.signInWithEmailAndPassword("eu@example.com", StartApp.PASSWORD)
        }
        assertEquals("com.cynefen.pass.ui.activities.MainActivity", screen.activity.javaClass.name)
    }

    @Test
    fun redeemDeepLinkReachesTheRedeemFlowWithItsEmailAndCode() {
        // The link ends at "access_code=" so each launch appends its own code; the email is
        // percent-encoded, with %2B for the plus and %40 for the at sign.
        val link = "cynefen://us/redeem?email=guest%2Bdoor%40example.com&access_code="
        // Two invitations for the same email: CODE-1 is still open, and USED-1 is marked as
        // redeemed by another user, which later yields the "already redeemed" alert.
        val emptyPassword = start(link + "CODE-1", "guest@example.com", verified = true) {
            servers.passUs.invite("guest+door@example.com", "CODE-1")
            servers.passUs.invite("guest+door@example.com", "USED-1").redeemedBy = "someone-else"
            // A device with no biometrics enrolled (Robolectric's has them by default).
            val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
            Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(false)
        }
        // An empty password sends nothing and Main shows the pass invite; a wrong password, then a
        // code redeemed already: each says so, then Main shows the pass invite.
        answerPasswordPrompt("")
        // Runs the app in 200 ms slices of its clock until the invite fragment is on screen,
        // giving up after 20 s.
        settleUntil("pass invite", 20_000) { Launcher.settle(emptyPassword.activity, 200).fragments.any { it is ManualPassInviteFragment } }
        // Same process, a new launch: a second activity is built from the intent, and the earlier
        // one is left as it is.
        val wrongPassword = Launcher.launch(Launcher.launchIntent(link + "CODE-1"))
        answerPasswordPrompt("not-the-password")
        assertRedeemFailed(wrongPassword, "The credential does not match the signed-in user.")
        // The right password this time, so only the used code can make the redeem fail.
        val used = Launcher.launch(Launcher.launchIntent(link + "USED-1"))
        answerPasswordPrompt(StartApp.PASSWORD)
        assertRedeemFailed(used, "The requested invitation has already been redeemed")

        // The fourth launch uses an open code and, below, the right password: the only attempt
        // expected to succeed.
        val screen = Launcher.launch(Launcher.launchIntent(link + "CODE-1"))
        assertEquals("com.cynefen.pass.ui.activities.MainActivity", screen.activity.javaClass.name)
        val intent = screen.activity.intent
        assertEquals("DEEP_LINK_REDEEM_PASS_ACTION", intent.action)
        // The plus of the email survives the query parsing.
        assertEquals("guest+door@example.com", intent.getStringExtra("PASS_EMAIL"))
        assertEquals("CODE-1", intent.getStringExtra("PASS_CODE"))
        // The device has no biometrics and no screen lock, so the redeem asks for the password.
        answerPasswordPrompt(StartApp.PASSWORD)
        // passesOf is keyed by the Firebase uid of the user signed in on the default app, which is
        // the guest signed in by start.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        settleUntil("pass redeemed", 20_000) { servers.passUs.passesOf(uid).isNotEmpty() }
        // The redeem reached the pass API with them, and the user now holds the pass, on Home.
        assertTrue(servers.passUs.requests.joinToString(), servers.passUs.requests.any { it.contains("redeem") })
        settleUntil("Home", 20_000) { Launcher.settle(screen.activity, 200).fragments.any { it is HomeFragment } }
    }

    @Test
    fun aRedeemLinkWithAParameterWithoutAValueStillCarriesItsEmailAndCode() {
        // "ref" has no '=' at all; the test checks that the parameters after it are still parsed.
        val screen = start("cynefen://us/redeem?ref&email=guest%40example.com&access_code=CODE-1", "guest@example.com", verified = true) {
            val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
            Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(false)
        }
        assertEquals("com.cynefen.pass.ui.activities.MainActivity", screen.activity.javaClass.name)
        assertEquals("guest@example.com", screen.activity.intent.getStringExtra("PASS_EMAIL"))
        assertEquals("CODE-1", screen.activity.intent.getStringExtra("PASS_CODE"))
    }

    /**
     * check throws IllegalStateException("no password prompt") when no AlertDialog is showing, so
     * a flow that skips the prompt fails right here.
     */
    private fun answerPasswordPrompt(password: String) = check(Launcher.answerPasswordPrompt(password)) { "no password prompt" }

    /** Main's error alert on [main] says [words]; after its OK, Main shows the pass invite. */
    private fun assertRedeemFailed(main: Screen, words: String) {
        // Waits for whatever dialog DialogUtils last recorded to be showing, for up to 20 s.
        settleUntil("'$words'", 20_000) { DialogUtils.currentDialog?.isShowing == true }
        val alert = DialogUtils.currentDialog!!
        // Compares the whole message text, not just part of it.
        assertEquals(words, alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Presses OK, which should take Main back to the pass invite.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleUntil("pass invite", 20_000) { Launcher.settle(main.activity, 200).fragments.any { it is ManualPassInviteFragment } }
    }
}
