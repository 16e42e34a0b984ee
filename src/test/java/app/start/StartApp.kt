/*
 * Brings the app under Robolectric from the launcher to a settled screen and reports what is on
 * it. StartApp.main turns command-line flags into system properties, then runs StartScreen through
 * JUnit; StartScreen's test reads the same properties back. WithServers builds Launcher.Servers
 * before that test, and the servers write the app's URL properties, so the Application reads them
 * when it is created lazily. Launcher holds the steps shared with the route tests: freshProcess,
 * startProcess, optional signIn, launchIntent, then launch, which follows every started activity
 * on the stepped clock and returns a Screen of shown fragments and texts. System properties are
 * the only channel between these steps, so they must be set before the Application starts.
 */
package app.start

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.di.AuthClientDefaults
import com.cynefen.stubs.nfc.NfcServer
import com.cynefen.stubs.onair.OnAirServer
import com.cynefen.stubs.passapi.PassApiServer
import com.cynefen.stubs.smarthome.SmartHomeServer
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import com.google.gson.Gson
import java.time.Duration
import kotlin.system.exitProcess
import testsupport.viewsUnder

/**
 * The start program (run by scripts/start.sh, not part of the test run): starts the replacement
 * servers on loopback, points the app's URL settings at them, has Robolectric create the
 * Application named in the manifest and launch the launcher activity as a launcher would
 * (optionally with a deep link, optionally with a user already signed in to the Auth stand-in),
 * lets it settle, then prints the activity and fragments on screen with their visible texts and
 * writes a PNG of the window.
 *
 * Arguments: `[--deep-link URI] [--signed-in EMAIL] [--verified] [--invite EMAIL CODE] [--screenshot FILE]`.
 * `--invite` gives the US pass API an invitation for EMAIL with CODE, a pass of two sites
 * ([Launcher.Servers.passOfTwoSites]); a redeem link for it then asks for the account's password
 * (the device has no biometrics), which the start types as the user would.
 */
object StartApp {
    /**
     * A flag that takes a value reads it with args[++i]; for example "--invite a@x C" becomes the
     * property "a@x,C", which StartScreen splits on the comma.
     */
    @JvmStatic
    fun main(args: Array<String>) {
        var i = 0
        while (i < args.size) {
            when (args[i]) {
                "--deep-link" -> System.setProperty(DEEP_LINK, args[++i])
                "--signed-in" -> System.setProperty(SIGNED_IN, args[++i])
                "--verified" -> System.setProperty(VERIFIED, "true")
                "--invite" -> System.setProperty(INVITE, args[++i] + "," + args[++i])
                "--screenshot" -> System.setProperty(SCREENSHOT, File(args[++i]).absolutePath)
                else -> {
                    // Any unknown argument prints the usage and exits with status 2 before
                    // anything starts.
                    System.err.println("usage: start.sh [--deep-link URI] [--signed-in EMAIL] [--verified] [--invite EMAIL CODE] [--screenshot FILE]")
                    exitProcess(2)
                }
            }
            // Moves past the flag; value flags have already moved past their value through ++i.
            i++
        }
        // Runs StartScreen in this JVM, so the properties set above are visible to it; each
        // failure's trace goes to stderr, and the exit status is 0 on success and 1 otherwise.
        val result = JUnitCore.runClasses(StartScreen::class.java)
        result.failures.forEach { System.err.println("Start failed: ${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /**
     * Keys of the system properties that main sets and StartScreen reads back.
     */
    const val DEEP_LINK = "start.deepLink"
    const val SIGNED_IN = "start.signedIn"
    const val VERIFIED = "start.verified"
    const val INVITE = "start.invite"
    const val SCREENSHOT = "start.screenshot"
    /**
     * Password of every account the start and the route tests create; sign-in and the password
     * dialog both use it.
     */
    const val PASSWORD = "Start-pass-1"
}

/** What the start shows: the activity in front, its fragments and their visible texts. */
class Screen(val activity: Activity, val fragments: List<Fragment>, val texts: List<String>)

/**
 * Launches the app as a launcher does and follows the activities it starts until it settles.
 * Shared by the start program and the route tests.
 */
object Launcher {
    /** The servers the app talks to, on loopback, with the app's settings pointed at them. */
    class Servers : AutoCloseable {
        /**
         * Each server is started as the field is initialised, so its URL is known before the
         * settings map below reads it.
         */
        val onAir = OnAirServer(CLIENT_ID, CLIENT_SECRET).start() as OnAirServer
        val smartHome = SmartHomeServer().start() as SmartHomeServer
        /** The pass API per region works on that region's database, which the Application makes when it starts. */
        val passUs = PassApiServer { FirebaseDatabase.getInstance(FirebaseApp.getInstance()) }
        /**
         * Passes a lambda, so the "FIREBASE_EUROPE" database is looked up only when it is first
         * needed, after the Application has made that app.
         */
        val passEu = PassApiServer { FirebaseDatabase.getInstance(FirebaseApp.getInstance("FIREBASE_EUROPE")) }
        /**
         * The NFC URL is shared by both regions in the settings below.
         */
        val nfc = NfcServer().start() as NfcServer

        /** Every URL setting of the app, each pointed at its replacement (both regions share one). */
        private val settings = mapOf(
            AuthClientDefaults.AUTH_URL to onAir.authUrl,
            AuthClientDefaults.SMART_HOME_URL to smartHome.url(""),
            AuthClientDefaults.AUTH_SECRET_US to CLIENT_SECRET,
            AuthClientDefaults.AUTH_SECRET_EU to CLIENT_SECRET,
            // Set before the Application starts: its graph builds the pass API client then.
            AuthClientDefaults.PASS_URL_US to passUs.baseUrl,
            AuthClientDefaults.PASS_URL_EU to passEu.baseUrl,
            AuthClientDefaults.ONAIR_AUTH_URL_US to onAir.authUrl,
            AuthClientDefaults.ONAIR_AUTH_URL_EU to onAir.authUrl,
            AuthClientDefaults.ONAIR_API_URL_US to onAir.apiUrl,
            AuthClientDefaults.ONAIR_API_URL_EU to onAir.apiUrl,
            AuthClientDefaults.ONAIR_CLIENT_ID_US to CLIENT_ID,
            AuthClientDefaults.ONAIR_CLIENT_ID_EU to CLIENT_ID,
            AuthClientDefaults.NFC_URL_US to nfc.url(),
            AuthClientDefaults.NFC_URL_EU to nfc.url(),
        )

        /**
         * Runs after the property initialisers above, so every server is already up and every URL
         * is real when it is published; close clears the same keys.
         */
        init {
            settings.forEach { (key, url) -> System.setProperty(key, url) }
        }

        /**
         * A pass of two sites as the pass API hands it to its user (the credential the database
         * holds under its account id), made at the OnAir replacement too, so that its doors unlock
         * there: HQ (12) with Front door (34) and Lab (35), Depot (14) with Gate (41). It also
         * lists Vault (36) at HQ, a door the pass does not hold at OnAir.
         */
        fun passOfTwoSites(accountId: Long = 7): Map<String, Any?> {
            // With the default accountId of 7, the pass id is "pass-7" and its invitation code is
            // "onair-7".
            val passId = "pass-$accountId"
            // Door 36 is added to site 12 but left out of the pass's door set {34, 35, 41}, so
            // only the map returned below lists it.
            onAir.addSite(12, "HQ", 34 to "Front door", 35 to "Lab", 36 to "Vault").addSite(14, "Depot", 41 to "Gate")
                .addPass(passId, "onair-$accountId", accountId.toString(), listOf(12, 14), setOf(34, 35, 41))
            // Real tokens are fetched over HTTP from the onAir server for this pass, so the
            // credential below is one that server accepts.
            val tokens = onAirTokens(passId, "onair-$accountId")
            fun door(name: String) = mapOf("onAirName" to name, "type" to "door")
            // The returned map is keyed as the database stores the credential: site ids and door
            // ids are String keys, and each door is {onAirName, type = "door"}.
            return mapOf(
                "accountId" to accountId, "accountName" to "Office", "userName" to "Ann Lee",
                "tokenCredential" to mapOf(
                    "refreshToken" to tokens["refresh_token"], "accessToken" to tokens["access_token"],
                    "moniker" to passId, "bleCredential" to onAir.bleCredentialOf(passId),
                ),
                "sites" to mapOf(
                    "12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf("34" to door("Front door"), "35" to door("Lab"), "36" to door("Vault"))),
                    "14" to mapOf("onAirSiteName" to "Depot", "doors" to mapOf("41" to door("Gate"))),
                ),
            )
        }

        /** The tokens OnAir issues for a pass's invitation (its id and code), as the pass service asks for them. */
        private fun onAirTokens(passId: String, code: String): Map<*, *> {
            val request = URL(onAir.authUrl + "oauth/token").openConnection() as HttpURLConnection
            request.requestMethod = "POST"
            request.doOutput = true
            // HTTP Basic authentication: "client id:secret" in standard Base64.
            request.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("$CLIENT_ID:$CLIENT_SECRET".toByteArray()))
            request.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The form values are sent as they are; the ids and codes made in passOfTwoSites
            // contain no characters that need encoding.
            request.outputStream.use { it.write("grant_type=invitation&email=$passId&access_code=$code".toByteArray()) }
            // The JSON reply is parsed into a Map, and passOfTwoSites reads "refresh_token" and
            // "access_token" from it; an error status makes inputStream throw IOException.
            return request.inputStream.reader().use { Gson().fromJson(it, Map::class.java) }
        }

        override fun close() {
            // Stops every server; afterwards the settings keys are cleared, so a later class in
            // the same JVM starts from unset URLs.
            onAir.close(); smartHome.close(); passUs.close(); passEu.close(); nfc.close()
            settings.keys.forEach(System::clearProperty)
        }
    }

    /**
     * The client id and secret that OnAirServer is built with and that the settings hand to the
     * app for both regions.
     */
    const val CLIENT_ID = "start-client"
    const val CLIENT_SECRET = "start-secret"

    /** Uncaught exceptions of the app's threads since the run began. */
    val crashes get() = testsupport.AppGraph.crashes

    /** A fresh process: no Firebase apps, preference store or logger sinks left by an earlier run in this JVM. */
    fun freshProcess() = testsupport.AppGraph.freshProcess()

    /**
     * The Application as Android makes the process: with the content providers its manifest
     * declares (androidx.startup's, which initialises WorkManager). Robolectric installs none;
     * here they are created right after the Application rather than just before its onCreate.
     */
    fun startProcess() {
        val app = RuntimeEnvironment.getApplication()
        // Android names the app's main process after its package; WorkManager runs work only there.
        app.applicationInfo.processName = app.packageName
        testsupport.AppGraph.online()
        // GET_META_DATA is included because androidx.startup reads its initialisers from the
        // provider's meta-data; providers is null when the manifest declares none, and then the
        // loop is skipped.
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
        providers?.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        testsupport.AppGraph.workManagerFor(app)
    }

    /** Signs [email] in to the Auth stand-in of the default Firebase app, verified or not. */
    fun signIn(email: String, verified: Boolean) {
        val auth = FirebaseAuth.getInstance()
        // The account is created only once per email, always with the shared password; an account
        // that already exists is reused as it is.
        if (auth.findByEmail(email) == null) auth.newAccount(email, StartApp.PASSWORD, false)
        // Verification is only ever added here, never removed, so an account verified earlier in
        // the same process stays verified.
        if (verified) auth.verifyEmail(email)
        auth.signInWithEmailAndPassword(email, StartApp.PASSWORD)
    }

    /** Setting: where the public web pages the app opens (help center, privacy policy, terms of use) live; unset, a loopback port. */
    const val WEB_URL = "start.webUrl"

    /**
     * Publishes the help-center, privacy-policy and terms-of-use links where the app reads them (`urls/<page>` in
     * the database, as the back office does), each a page on this machine under [WEB_URL].
     */
    fun publishPublicUrls() {
        // Each page URL is the base with the page name appended directly, so a base ending in "/"
        // gives one path segment per page, for example base + "privacy".
        val base = System.getProperty(WEB_URL) ?: AuthClientDefaults.UNSET_URL
        listOf("helpAndSupport", "privacy", "eula").forEach {
            // Written to the default app's database, so this must run after startProcess.
            FirebaseDatabase.getInstance().getReference("urls/$it/url").setValue(base + it)
        }
    }

    /** The launcher intent from the manifest, with [deepLink] as its data when given. */
    fun launchIntent(deepLink: String?): Intent {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("The manifest names no launcher activity")
        if (deepLink == null) return launch
        // A deep link becomes a fresh VIEW intent with only the data and the launcher's component;
        // the categories and flags of the launch intent are dropped.
        return Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setComponent(launch.component)
    }

    /**
     * Starts [intent], follows every activity the app starts, and returns the screen once it
     * settles: no new activity for [settleMillis] of the app's clock, which runs in steps so that
     * delays and timeouts on the main thread come due.
     */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent, settleMillis: Long = 12_000, maxMillis: Long = 60_000): Screen {
        // Every device has an Android id (64 bits in hex); Robolectric's settings hold none.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Set only when it is missing, so every launch in one process sees the same id.
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null)
            // "%016x" always gives 16 hex digits: 255 becomes "00000000000000ff", and a negative
            // long prints in two's complement.
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "%016x".format(java.util.Random().nextLong()))
        // The component must be set; intents from launchIntent always carry one.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the activity through create, start and resume, so it is on screen before the
        // clock runs.
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(cls, intent).setup()
        val step = Duration.ofMillis(200)
        var elapsed = 0L
        var quietSince = 0L
        // Ends at maxMillis, or after settleMillis pass without a new activity; with the defaults,
        // an activity started at 2,000 ms keeps the loop running to 14,000 ms unless another one
        // starts.
        while (elapsed < maxMillis && elapsed - quietSince < settleMillis) {
            // Advances the main looper's clock by 200 ms and runs every task that comes due within
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(step)
            elapsed += step.toMillis()
            // Work on other threads (the replacement servers, the stand-ins) gets real time too.
            Thread.sleep(20)
            val next = shadowOf(controller.get()).nextStartedActivity
            // A started intent without a component, an implicit one, is taken off the queue and
            // not followed.
            if (next != null && next.component != null) {
                val nextCls = Class.forName(next.component!!.className) as Class<Activity>
                // The current activity is destroyed only if it called finish; otherwise it is left
                // created behind the new one.
                if (controller.get().isFinishing) controller.pause().stop().destroy()
                controller = Robolectric.buildActivity(nextCls, next).setup()
                // A new activity restarts the quiet window.
                quietSince = elapsed
            }
        }
        // A final idle runs any tasks already due before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        return screenOf(controller.get())
    }

    /** Lets [activity] run for [millis] of the app's clock (other threads get real time), then the screen. */
    fun settle(activity: Activity, millis: Long = 12_000): Screen {
        testsupport.settle(millis)
        shadowOf(Looper.getMainLooper()).idle()
        return screenOf(activity)
    }

    private fun screenOf(activity: Activity): Screen {
        // Activities that are not FragmentActivity report no fragments.
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.let { shown(it.fragments) } ?: emptyList()
        return Screen(activity, fragments, texts(activity.window.decorView))
    }

    /**
     * Depth-first: each added, visible fragment is followed by its own shown children; a hidden
     * parent drops its whole subtree.
     */
    private fun shown(fragments: List<Fragment>): List<Fragment> =
        fragments.filter { it.isAdded && !it.isHidden }.flatMap { listOf(it) + shown(it.childFragmentManager.fragments) }

    /**
     * Collects texts depth-first in child order; a view that is not shown hides its whole subtree,
     * and blank texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Buttons and EditTexts are TextViews too, so their labels and contents are included.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Answers the redeem's password prompt (the device has no biometrics) with [password], as the user
     * would, if it shows: the AlertDialog on screen, whatever came after it (Main's loading dialog
     * may, and be gone by its timer). False when none shows.
     */
    fun answerPasswordPrompt(password: String): Boolean {
        // Takes the most recently shown androidx AlertDialog that is still showing, so a dialog
        // opened after it and already gone is skipped.
        val prompt = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } ?: return false
        // single() throws if the dialog holds no EditText or more than one.
        viewsUnder(prompt.window!!.decorView).filterIsInstance<EditText>().single().setText(password)
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return true
    }

    /** Draws the window into a PNG at [file]. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // The size is at least 1 × 1 because createBitmap rejects a zero width or height, as in a
        // window that was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * A test class that talks to the replacement servers: they start before its first test (and before
 * the Application, so that it reads their URLs) and close after its last.
 */
abstract class WithServers {
    companion object {
        /**
         * Shared by every test of the class; it is set in startServers before the first test runs.
         */
        lateinit var servers: Launcher.Servers

        @BeforeClass
        @JvmStatic
        fun startServers() {
            // Runs before any test, and so before the lazily created Application, which then reads
            // the URL properties the servers have set.
            servers = Launcher.Servers()
        }

        @AfterClass
        @JvmStatic
        fun stopServers() = servers.close()
    }
}

/** The start itself; JUnit runs it so that Robolectric can be Android for it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, testsupport.ShadowGoogleApiAvailability::class, testsupport.ShadowAppUpdateManagerFactory::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartScreen : WithServers() {
    @Test
    fun start() {
        // The only test in the class still clears any state an earlier run left in this JVM.
        Launcher.freshProcess()
        run {
            Launcher.startProcess()
            // Needs the default app's database, so it runs after startProcess.
            Launcher.publishPublicUrls()
            System.getProperty(StartApp.SIGNED_IN)?.let { Launcher.signIn(it, System.getProperty(StartApp.VERIFIED) == "true") }
            // Splits the "EMAIL,CODE" value from main into [email, code].
            val invite = System.getProperty(StartApp.INVITE)?.split(",")
            if (invite != null) {
                // The invitation carries the two-site pass, so redeeming it gives the user that
                // pass.
                servers.passUs.invite(invite[0], invite[1], servers.passOfTwoSites())
                // A device without biometrics: the redeem asks for the account's password.
                Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
            }
            var screen = Launcher.launch(Launcher.launchIntent(System.getProperty(StartApp.DEEP_LINK)))
            // Answers only when an invitation was set up and a prompt is actually showing, then
            // lets the activity run another 12 s by default.
            if (invite != null && Launcher.answerPasswordPrompt(StartApp.PASSWORD)) {
                screen = Launcher.settle(screen.activity)
            }
            println("Activity: ${screen.activity.javaClass.name}")
            screen.fragments.forEach { println("Fragment: ${it.javaClass.name}") }
            screen.texts.forEach { println("Text: $it") }
            // Without --screenshot the PNG goes to target/start/screen.png, relative to the
            // working directory.
            val file = File(System.getProperty(StartApp.SCREENSHOT) ?: "target/start/screen.png").absoluteFile
            Launcher.screenshot(screen.activity, file)
            println("Screenshot: $file")
        }
    }
}
