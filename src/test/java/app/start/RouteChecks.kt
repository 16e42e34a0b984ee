package app.start

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth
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
 * The redeem link's route, written and waiting: not yet in the normal test run (the name does not
 * end in Test), because the redeem does not reach its password prompt yet. Run with `mvn -o test -Dtest=RouteChecks -Dsurefire.failIfNoSpecifiedTests=false`.
 */
class RouteChecks : RoutesTest() {
    @Test
    fun redeemDeepLinkReachesTheRedeemFlowWithItsEmailAndCode() {
        val screen = start("cynefen://us/redeem?email=guest%2Bdoor%40example.com&access_code=CODE-1", "guest@example.com", verified = true) {
            servers.passUs!!.invite("guest+door@example.com", "CODE-1")
        }
        assertEquals("com.cynefen.pass.ui.activities.MainActivity", screen.activity.javaClass.name)
        val intent = screen.activity.intent
        assertEquals("DEEP_LINK_REDEEM_PASS_ACTION", intent.action)
        // The plus of the email survives the query parsing.
        assertEquals("guest+door@example.com", intent.getStringExtra("PASS_EMAIL"))
        assertEquals("CODE-1", intent.getStringExtra("PASS_CODE"))
        // The device has no biometrics and no screen lock, so the redeem asks for the password.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        editTexts(prompt.window!!.decorView).single().setText(StartApp.PASSWORD)
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val redeemed = { servers.passUs!!.requests.any { it.contains("redeem") } }
        var waited = 0L
        while (!redeemed() && waited < 20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
            waited += 200
        }
        // The redeem reached the pass API with them.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(servers.passUs!!.requests.joinToString(), servers.passUs!!.requests.any { it.contains("redeem") })
        assertTrue(servers.passUs!!.passesOf(uid).isNotEmpty())
    }

    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
