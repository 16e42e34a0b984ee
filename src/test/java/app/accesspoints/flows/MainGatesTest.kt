/*
 * Drives MainViewModel as the app graph builds it, after AppGraph.freshProcess and an anonymous
 * sign-in, with LaunchDarkly flags and remote-config JSON set in each test. The rooted test also
 * stores a cached rooted verdict. Starting the view model must then sign the user out, clear the
 * stored user data and raise the rooted alert. untilMain waits for each alert flow's shouldShow to
 * turn true before the assertions run.
 */
package app.accesspoints.flows

import android.os.Build
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseService
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.models.RootedDeviceLocalData
import com.cynefen.pass.viewmodels.MainViewModel
import com.google.gson.Gson
import com.launchdarkly.sdk.android.LDClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.untilMain

/**
 * The gates the main screen's view model raises (its alerts are shown by the main activity): a
 * rooted device, with the check's flag on, is signed out, its data cleared and the rooted alert
 * shown; a device below the minimum OS gets the minimum-OS alert. The view model is the one the
 * app's graph builds; its start runs both checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainGatesTest {
    private val rootFlag = "mobile-pass-device-rooted-check-enabled"
    private val minOsFlag = "mobile-pass-show-minimum-os-alert"
    /**
     * These are getters, not vals, so each access reads from the component of the current fresh
     * process.
     */
    private val firebase get() = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
    private val store get() = EncryptedSharedPreferencesStore(AppGraph.app).sharedPreferences()

    @Before
    fun signedIn() {
        AppGraph.freshProcess()
        // Touching AppGraph.app creates the lazily loaded application before the sign-in.
        AppGraph.app
        DataLayer.run { firebase.signInAnonymously2() }
    }

    @After
    fun flagsOff() {
        // Clears both flag overrides so they cannot leak into later tests.
        LDClient.setFlag(rootFlag, null)
        LDClient.setFlag(minOsFlag, null)
    }

    @Test
    fun aRootedDeviceIsSignedOutItsDataClearedAndTheRootedAlertShown() {
        LDClient.setFlag(rootFlag, true)
        // The title, message and button fields name string resources; the title key resolves to
        // "Door opened:", as asserted below.
        firebase.getRemoteConfig()!!.published["device_rooted_alert_android"] =
            """{"alert_active":true,"alert_button_title":"app_name","alert_message":"access_denied","alert_title":"access_point_engaged"}"""
        // the verdict of this morning's check (Play Integrity cannot answer here)
        store.edit()
            .putString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", Gson().toJson(RootedDeviceLocalData(false, true, System.currentTimeMillis() - 60_000)))
            .putString("FIREBASE_USER_DATA_KEY", "{}")
            .commit()

        // Building the view model starts its checks; the cached verdict written above is stamped
        // 60,000 ms, one minute, in the past.
        val viewModel = AppGraph.viewModel<MainViewModel>()
        untilMain("the rooted alert") { viewModel.rootedDeviceAlertFlow.value.shouldShow }

        assertEquals("Door opened:", viewModel.rootedDeviceAlertFlow.value.appAlertUIModel.title)
        assertNull(firebase.getFirebaseAuth().currentUser)
        assertNull(store.getString("FIREBASE_USER_DATA_KEY", null))
        AppGraph.noCrash()
    }

    @Test
    fun aDeviceBelowTheMinimumOsGetsTheMinimumOsAlert() {
        LDClient.setFlag(minOsFlag, true)
        // minimum_api_level is one above the running SDK, for example 34 on a 33 device, so the
        // device counts as below the minimum; texts supplies the English title asserted below.
        firebase.getRemoteConfig()!!.published["minimum_os_alert_android"] =
            """{"minimum_api_level":${Build.VERSION.SDK_INT + 1},"minimum_app_version":"4.0.0","texts":[""" +
            """{"language":"en","alert_title":"Update Android","alert_message":"Soon","alert_button_title":"OK"}]}"""
        val viewModel = AppGraph.viewModel<MainViewModel>()
        untilMain("the minimum-OS alert") { viewModel.minimumOSAlertFlow.value.shouldShow }

        assertEquals("Update Android", viewModel.minimumOSAlertFlow.value.appAlertUIModel.title)
        AppGraph.noCrash()
    }
}
