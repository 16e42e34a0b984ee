/*
 * Boots the real application under Robolectric, with shadows for provider installation, Firebase
 * Installations and the app-update manager. It checks what Main does at start-up for a signed-in,
 * verified user holding a pass. openMain signs in, writes a pass and the acceptance fields into
 * the user's database node and runs the test's setup. Only then does it launch Main, so Remote
 * Config values, flags and the stored rooted state are in place when Main reads them. The tests
 * wait for the Play Store prompt, the immediate flow or the rooted alert, and a last test feeds a
 * push to the messaging service and inspects the posted notification.
 */
package app.update

import android.app.Dialog
import android.app.NotificationManager
import android.os.Bundle
import android.widget.TextView
import app.push.firebase.FirebaseService
import app.start.Launcher
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.RootedDeviceLocalData
import com.cynefen.pass.services.CynefenFirebaseMessagingService
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.launchdarkly.sdk.android.LDClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import testsupport.AppGraph
import testsupport.PlayStore
import testsupport.ShadowAppUpdateManagerFactory
import testsupport.untilMain

/**
 * The gates Main passes at its start (updates from Remote Config and the Play Store, the rooted
 * device) for a verified user with a pass, and the lockdown push from the messaging service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowAppUpdateManagerFactory::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class GatesTest : WithServers() {
    /**
     * LaunchDarkly flag that turns the rooted-device check on; set in one test and cleared after
     * each.
     */
    private val rootedFlag = "mobile-pass-device-rooted-check-enabled"

    @Before
    fun freshProcess() = Launcher.freshProcess()

    @After
    fun tearDown() {
        // Clears the flag override so it does not reach later tests.
        LDClient.setFlag(rootedFlag, null)
        AppGraph.noCrash()
    }

    /**
     * Read through the app's own component, so values put here are the ones the app's Remote
     * Config sees; the cast assumes the component supplies a FirebaseService.
     */
    private val remoteConfig get() = (AppGraph.component.cynefenFirebaseService.get() as FirebaseService).getRemoteConfig()!!.published

    /** Main from the launcher for a verified user with a pass; [before] runs once the user is signed in. */
    private fun openMain(before: () -> Unit) {
        Launcher.startProcess()
        Launcher.signIn("gates@example.com", verified = true)
        val firebase = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
        // The node of the user signed in just above, read after signIn so that currentUser is set.
        val user = firebase.getFirebaseDatabase().getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}")
        // Stores a pass under credentials/7 so the user opening Main holds one.
        user.child("credentials/7").setValue(servers.passOfTwoSites())
        // Both acceptance fields get the current time.
        for (accepted in listOf("eulaAcceptedDate", "privacyAcceptedDate")) user.child(accepted).setValue(java.time.OffsetDateTime.now().toString())
        // Runs after sign-in and before launch, so setup that needs the user, or must come before
        // Main's start-up reads, goes here.
        before()
        // Launches with no extra data and lets things settle for 3000 ms.
        Launcher.launch(Launcher.launchIntent(null), settleMillis = 3_000)
    }

    private fun publishUpdate(min: String, max: String) {
        // Frequency 0 and up to three showings, so only the version range decides.
        remoteConfig["app_update_android"] = """{"update_app":true,"min_version":"$min","max_version":"$max","popup_frequency":0,"no_of_times_to_show_pop_up":3}"""
    }

    @Test
    fun anAvailableFlexibleUpdateShowsTheStoresPrompt() {
        openMain {
            // A minimum of 4.0.0 asks for no forced update, and the Play Store reports a FLEXIBLE
            // update available.
            publishUpdate(min = "4.0.0", max = "4.20.0")
            PlayStore.updates.setUpdateAvailable(420, AppUpdateType.FLEXIBLE)
        }
        untilMain("the update prompt") { PlayStore.updates.isConfirmationDialogVisible }
        // The flexible prompt must not be replaced by the immediate flow.
        assertEquals(false, PlayStore.updates.isImmediateFlowVisible)
    }

    @Test
    fun aForcedUpdateCoversMainWithTheStoresImmediateFlow() {
        openMain {
            // A minimum of 4.18.0 makes the update forced, and the store offers an IMMEDIATE one.
            publishUpdate(min = "4.18.0", max = "5.0.0")
            PlayStore.updates.setUpdateAvailable(418, AppUpdateType.IMMEDIATE)
        }
        untilMain("the immediate update") { PlayStore.updates.isImmediateFlowVisible }
    }

    @Test
    fun aRootedDeviceIsSignedOutAndTheAlertShown() {
        openMain {
            LDClient.setFlag(rootedFlag, true)
            // A rooted result stored a minute before launch, written with commit so it is on disk
            // before Main starts.
            AppGraph.component.encryptedSharedPreferences.get().sharedPreferences().edit().putString(
                "PREF_KEY_DEVICE_ROOTED_JSON_KEY", Gson().toJson(RootedDeviceLocalData(false, true, System.currentTimeMillis() - 60_000)),
            ).commit()
            // The alert's fields carry string resource names, and the test later expects the
            // message shown as the text of R.string.access_denied.
            remoteConfig["device_rooted_alert_android"] =
                """{"alert_active":true,"alert_button_title":"app_name","alert_message":"access_denied","alert_title":"access_point_engaged"}"""
        }
        // Waits until the latest dialog has the alert's title view, which tells this alert apart
        // from any other dialog.
        untilMain("the rooted-device alert") { (ShadowDialog.getLatestDialog() as Dialog?)?.findViewById<TextView>(R.id.tvMinOsTitle) != null }
        val alert = ShadowDialog.getLatestDialog()
        assertEquals(AppGraph.app.getString(R.string.access_denied), alert.findViewById<TextView>(R.id.tvMinimumVersionInformation).text.toString())
        // Showing the alert also signed the user out.
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aLockdownPushIsPostedOnAChannelThatExists() {
        Launcher.startProcess()
        // Built and created through Robolectric, so the service has run its onCreate before it
        // receives the message.
        val service = Robolectric.buildService(CynefenFirebaseMessagingService::class.java).create().get()
        // A data-only message with title and message keys and no notification payload.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("title", "Lockdown"); putString("message", "Stay inside") }))

        val notifications = AppGraph.app.getSystemService(NotificationManager::class.java)
        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("Stay inside", posted.extras.getString("android.text"))
        // The channel the notification names must have been created, since getNotificationChannel
        // returns null for an unknown id.
        assertNotNull(notifications.getNotificationChannel(posted.channelId))
    }
}
