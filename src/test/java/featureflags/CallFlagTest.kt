/*
 * Tests that the messaging service starts IncomingCallActivity for a call push only while the
 * "mobile-pass-meldatro" flag is on. The real application class is loaded lazily together with a
 * shadow provider installer. The Before step resets the Firebase instances and the store's static
 * preferences, so each test starts as a fresh process would. Messages go straight to
 * onMessageReceived, and the started activity is read from the application's shadow.
 */
package featureflags

import android.os.Bundle
import app.push.firebase.EncryptedSharedPreferencesStore
import app.start.ShadowProviderInstaller
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity
import com.cynefen.pass.services.CynefenFirebaseMessagingService
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.launchdarkly.sdk.android.LDClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The door-station call flag as the messaging service reads it (injected by the application
 * component): a call push opens the incoming-call screen only while the flag is on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, shadows = [ShadowProviderInstaller::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class CallFlagTest {
    private val flag = "mobile-pass-meldatro"

    @Before
    fun freshProcess() {
        // Both are process-wide. Without clearing them, Firebase apps and preferences from an
        // earlier test in the same JVM would carry over.
        FirebaseApp.clearInstancesForTest()
        EncryptedSharedPreferencesStore.sharedPreferences = null
    }

    @After
    fun tearDown() = LDClient.setFlag(flag, null)

    /**
     * A data-only push with the fields a call carries. The .invalid domain is reserved and never
     * resolves, and iceServers is an empty JSON array.
     */
    private fun callPush() = RemoteMessage(Bundle().apply {
        putString("presignedUrl", "https://signalling.invalid/call-1")
        putString("iceServers", "[]")
        putString("accessPointId", "ap-7")
        putString("doorName", "Front door")
    })

    @Test
    fun aCallPushOpensTheCallScreenOnlyWithTheFlagOn() {
        val app = RuntimeEnvironment.getApplication()
        // create() runs the service's onCreate, where the application component injects its
        // dependencies.
        val service = Robolectric.buildService(CynefenFirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(callPush())
        // With the flag unset, nothing is started.
        assertNull(shadowOf(app).nextStartedActivity)

        LDClient.setFlag(flag, true)
        service.onMessageReceived(callPush())
        // nextStartedActivity takes the recorded intent off the queue, so each intent is seen only
        // once.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(IncomingCallActivity::class.java.name, opened.component!!.className)
        // The VOIP_NOTIFICATION extra carries the push data, including the access point id.
        assertTrue(opened.getStringExtra("VOIP_NOTIFICATION")!!.contains("ap-7"))
    }
}
