/*
 * Drives the minimum-OS alert decision end to end over a Firebase session whose published Remote
 * Config values the test writes directly. setUp builds one repository from the settings-backed
 * alert store and the Remote Config repository. It wraps that repository in the should-show use
 * case together with the flag repository, then turns the flag on. Each test publishes a config
 * JSON and reads the first value of the decision flow. tearDown clears the flag so later tests do
 * not inherit it.
 */
package minos.usecases

import android.os.Build
import app.datasources.OsVersionAlertStore
import app.datasources.RemoteConfigDataSource
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseService
import app.push.firebase.SettingsStore
import app.unlock2.DefaultMinimumOSVersionRepository
import com.cynefen.pass.models.AppAlertUIModel
import com.launchdarkly.sdk.android.LDClient
import formatting.FormatAppAlertDateFromRemoteConfigUseCase
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repositoryimpl.RemoteConfigRepositoryImpl
import testsupport.DataLayer
import testsupport.Flags
import java.util.Locale

/** The minimum-OS alert: behind its flag, for devices below Remote Config's minimum API level, once per level. */
@RunWith(RobolectricTestRunner::class)
class MinimumOsAlertTest {
    private lateinit var service: FirebaseService
    private lateinit var repository: DefaultMinimumOSVersionRepository
    private lateinit var shouldShow: ShouldShowMinimumOSAlertUseCase

    @Before
    fun setUp() {
        service = DataLayer.firebaseService()
        val store = EncryptedSharedPreferencesStore(DataLayer.app)
        // The shown-mark and the Remote Config read go through this one repository instance, so a
        // mark written by the set use case is what the next decision reads.
        repository = DefaultMinimumOSVersionRepository(OsVersionAlertStore(SettingsStore(store)), RemoteConfigRepositoryImpl(RemoteConfigDataSource(service)))
        shouldShow = ShouldShowMinimumOSAlertUseCase(repository, Flags.repository())
        LDClient.setFlag("mobile-pass-show-minimum-os-alert", true)
    }

    @After
    fun tearDown() = LDClient.setFlag("mobile-pass-show-minimum-os-alert", null)

    /**
     * Overwrites the published JSON under the Android alert key. The texts are empty because only
     * the level and app-version gates are under test here. The default app version is expected to
     * be at or below the running app's, so that gate passes.
     */
    private fun publish(minimumApiLevel: Int, minimumAppVersion: String = "4.0.0") {
        service.getRemoteConfig()!!.published["minimum_os_alert_android"] =
            """{"minimum_api_level":$minimumApiLevel,"minimum_app_version":"$minimumAppVersion","texts":[]}"""
    }

    /**
     * Runs off the main thread while the main looper is pumped, and takes only the first emission
     * of the decision flow.
     */
    private fun decision() = DataLayer.run { shouldShow().first() }

    @Test
    fun shownOnceForADeviceBelowTheMinimum() {
        // One level above the device's own, so the device counts as below the minimum.
        publish(Build.VERSION.SDK_INT + 1)
        assertTrue(decision())

        // Marks the alert as shown for the level published at this moment.
        assertEquals(app.result.Result.Success(Unit), DataLayer.run { SetMinimumOSAlertShownUseCase(repository)() })
        assertFalse(decision())

        // The shown-mark is kept per level, so raising the minimum again makes the alert due once
        // more.
        publish(Build.VERSION.SDK_INT + 2)
        assertTrue("a higher minimum is a new alert", decision())
    }

    @Test
    fun notShownWhenTheFlagIsOffTheDeviceIsNewEnoughOrTheAppIsOlderThanTheAlertIsFor() {
        // A minimum equal to the device's level does not put the device below it.
        publish(Build.VERSION.SDK_INT)
        assertFalse(decision())

        // The device is below the minimum, but the alert is for app versions from this one up,
        // which the running app is expected not to reach.
        publish(Build.VERSION.SDK_INT + 1, minimumAppVersion = "4.18.0")
        assertFalse(decision())

        publish(Build.VERSION.SDK_INT + 1)
        // Every other condition is met here, so only the flag keeps the alert hidden.
        LDClient.setFlag("mobile-pass-show-minimum-os-alert", false)
        assertFalse(decision())
    }

    @Test
    fun alertTextInTheDeviceLanguageWithItsDateFormatted() {
        // The default locale is process-wide. It is saved here and restored in finally so later
        // tests do not run in German.
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.GERMAN)
        try {
            // Both languages are published. The German entry is expected to win because the
            // default locale is German, with the alert date formatted German-style into the
            // message's %s placeholder.
            service.getRemoteConfig()!!.published["minimum_os_alert_android"] =
                """{"minimum_api_level":40,"alert_date":"2027-03-01","texts":[""" +
                """{"language":"en","alert_title":"Update","alert_message":"Ends on %s","alert_button_title":"OK"},""" +
                """{"language":"de","alert_title":"Aktualisieren","alert_message":"Endet am %s","alert_button_title":"Gut"}]}"""
            // The mapping takes the date formatter and the device-language lookup. The expected
            // model lists button title, message and title, in that order.
            val useCase = GetMinOsUIAlertValuesUseCase(
                repository, MapMinOsAlertRemoteValuesToUiModelUseCase(FormatAppAlertDateFromRemoteConfigUseCase(), GetLocaleLanguageUseCase())
            )
            assertEquals(
                app.result.Result.Success(AppAlertUIModel("Gut", "Endet am 1. März 2027", "Aktualisieren")),
                DataLayer.run { useCase() }
            )
        } finally {
            Locale.setDefault(saved)
        }
    }
}
