/*
 * Runs the real user-data service against the data layer's Firebase. After an anonymous sign-in,
 * the test writes this phone's id to the user's devices node, starts the device listener, and then
 * overwrites the id as another phone would. The session's stored user data is seeded with "{}" so
 * that its removal shows the sign-out ran.
 */
package app.pelravo

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.databinding.installAppInstance
import com.cynefen.pass.CynefenPassApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.DataLayer
import testsupport.ViewModelGraph

/**
 * Device-id change: another phone taking over the account signs this one out and clears its
 * session, through the user-data service's device listener as the sign-in starts it.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceIdChangeTest {
    @Test
    fun anotherPhoneTakingTheAccountSignsThisOneOut() {
        installAppInstance()
        val graph = ViewModelGraph()
        // A current activity is set before the listener starts, as it would be in a running app.
        CynefenPassApplication.getInstance().currentActivity =
            Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DataLayer.run { graph.firebase.signInAnonymously2() }
        val uid = graph.firebase.getCurrentUserId()!!
        graph.session.putString("FIREBASE_USER_DATA_KEY", "{}")
        val devices = graph.firebase.getFirebaseDatabase().getReference("users/$uid/devices")
        devices.setValue("this-phone")

        graph.pelraVo.startDeviceListener("fid-this-install", "this-phone")
        // Idling the main looper delivers the listener's first reading, which matches this phone's
        // id and must leave the user signed in.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull("this phone's own id keeps the session", graph.firebase.getFirebaseAuth().currentUser)
        // The listener must not rewrite the node when the ids already match.
        assertEquals("this-phone", DataLayer.run { devices.get().result.value })

        devices.setValue("another-phone")
        // The change reaches the listener asynchronously, so the test polls for up to ten seconds,
        // idling the main looper every 20 ms, until the stored user data is gone. If it never
        // goes, the assertions below fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (graph.session.getString("FIREBASE_USER_DATA_KEY", null) != null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertNull(graph.firebase.getFirebaseAuth().currentUser)
        assertNull(graph.session.getString("FIREBASE_USER_DATA_KEY", null))
    }
}
