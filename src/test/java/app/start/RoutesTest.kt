package app.start

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.ui.fragments.ManualPassInviteFragment
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Where the app sends a user from the launcher, each run from the start: the Application from the
 * manifest, the launcher activity, then every activity the app itself starts.
 *
 * The redeem link's route is in [RouteChecks], still out of the normal run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
open class RoutesTest {
    companion object {
        lateinit var servers: Launcher.Servers

        @BeforeClass
        @JvmStatic
        fun startServers() {
            servers = Launcher.Servers()
        }

        @AfterClass
        @JvmStatic
        fun stopServers() = servers.close()
    }

    /** A fresh process: no Firebase apps and no preference store left by earlier tests. */
    @Before
    fun freshProcess() = Launcher.freshProcess()

    @After
    fun noCrash() = assertEquals("", Launcher.crashes.joinToString("\n") { it.stackTraceToString() })

    fun start(deepLink: String? = null, signedIn: String? = null, verified: Boolean = false, before: () -> Unit = {}): Screen {
        Launcher.startProcess()
        servers.startPassApis()
        signedIn?.let { Launcher.signIn(it, verified) }
        before()
        return Launcher.launch(Launcher.launchIntent(deepLink))
    }

    @Test
    fun newUserLandsOnRegister() {
        val screen = start()
        assertEquals("com.cynefen.pass.ui.activities.RegisterActivity", screen.activity.javaClass.name)
    }

    @Test
    fun signedInUserWithUnverifiedEmailLandsOnVerifyEmail() {
        val screen = start(signedIn = "new@example.com", verified = false)
        assertEquals("com.cynefen.pass.ui.activities.VerifyEmailActivity", screen.activity.javaClass.name)
    }

    @Test
    fun signedInVerifiedUserLandsOnMain() {
        val screen = start(signedIn = "home@example.com", verified = true)
        assertEquals("com.cynefen.pass.ui.activities.MainActivity", screen.activity.javaClass.name)
        // With no pass yet, Main shows the pass invite.
        assertTrue(screen.fragments.toString(), screen.fragments.any { it is ManualPassInviteFragment })
    }
}
