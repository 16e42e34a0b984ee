/*
 * Checks the update decisions made from the app_update_android Remote Config value. The
 * forced-update and flexible-update use cases both read it through AppUpdateRepositoryImpl over
 * AppUpdateDataSource, which also uses the app's preferences. Each test publishes a JSON value
 * into the service's Remote Config and calls the use case again, so every call sees the latest
 * value.
 */
package app.update

import app.datasources.AppUpdateDataSource
import app.push.firebase.AppPreferences
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repositoryimpl.AppUpdateRepositoryImpl
import testsupport.DataLayer

/** Forced and flexible update decisions from Remote Config's app_update_android (the app is 4.17.0). */
@RunWith(RobolectricTestRunner::class)
class AppUpdateAlertsTest {
    private lateinit var service: FirebaseService
    private lateinit var repository: AppUpdateRepositoryImpl

    @Before
    fun setUp() {
        service = DataLayer.firebaseService()
        val preferences = AppPreferences(EncryptedSharedPreferencesStore(DataLayer.app))
        repository = AppUpdateRepositoryImpl(AppUpdateDataSource(service, preferences))
    }

    /**
     * Writes the JSON the data source reads; frequencyDays and times fill popup_frequency and
     * no_of_times_to_show_pop_up.
     */
    private fun publish(updateApp: Boolean, min: String, max: String, frequencyDays: Int = 0, times: Int = 3) {
        service.getRemoteConfig()!!.published["app_update_android"] =
            """{"update_app":$updateApp,"min_version":"$min","max_version":"$max","popup_frequency":$frequencyDays,"no_of_times_to_show_pop_up":$times}"""
    }

    @Test
    fun forcedUpdateWhenTheAppIsBelowTheMinimumVersion() {
        val forced = ShouldShowForceUpdateAlertUseCase(repository)
        assertFalse("in-app defaults ask for nothing", DataLayer.run { forced() })
        publish(updateApp = true, min = "4.18.0", max = "5.0.0")
        // 4.17.0 is below the minimum 4.18.0, so the update is forced.
        assertTrue(DataLayer.run { forced() })
        publish(updateApp = true, min = "4.17.0", max = "5.0.0")
        // Equal to the minimum is not below it, so there is no forced update.
        assertFalse(DataLayer.run { forced() })
        publish(updateApp = false, min = "9.0.0", max = "9.0.0")
        // With update_app false nothing is forced, even with a minimum far above the app.
        assertFalse(DataLayer.run { forced() })
    }

    @Test
    fun flexibleUpdateWithinTheVersionRangeUntilShownOftenEnough() {
        val flexible = ShouldShowFlexibleUpdateAlertUseCase(repository)
        publish(updateApp = true, min = "4.0.0", max = "4.20.0", times = 2)
        // 4.17.0 lies between 4.0.0 and 4.20.0, nothing has been shown yet and the frequency is 0,
        // so the prompt is due.
        assertTrue(DataLayer.run { flexible() })

        // Shown twice (the app counts, as the prompt's callers do): no more prompts for this maximum.
        repository.setLastCheck(2)
        // setInstalledVersion(0) puts the last showing at time 0, long past, so only the count of
        // 2 against times = 2 blocks the prompt.
        repository.setInstalledVersion(0)
        assertFalse(DataLayer.run { flexible() })

        // A newer maximum starts the count again.
        publish(updateApp = true, min = "4.0.0", max = "4.21.0", times = 2)
        assertTrue(DataLayer.run { flexible() })

        // Shown a moment ago with a one-day frequency: wait.
        repository.setInstalledVersion(System.currentTimeMillis())
        // The maximum stays 4.21.0, so the count stays reset; now a one-day frequency against a
        // last showing at the current time is what blocks.
        publish(updateApp = true, min = "4.0.0", max = "4.21.0", frequencyDays = 1, times = 2)
        assertFalse(DataLayer.run { flexible() })

        // Frequency is 0 again, so waiting no longer blocks; the app at 4.17.0 is simply not below
        // the maximum 4.17.0.
        publish(updateApp = true, min = "4.0.0", max = "4.17.0", times = 2)
        assertFalse("already at the maximum", DataLayer.run { flexible() })
    }
}
