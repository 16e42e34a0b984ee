/*
 * Tests DetectDeviceIsRootedUseCase, ShouldShowRootDetectAlertUseCase and RootDetectionArgs over
 * one repository built on the encrypted store and Remote Config. The verdict is stored as
 * RootedDeviceLocalData JSON under a single preference key, and the check is gated by a flag read
 * through Flags. Each test writes a verdict with a chosen timestamp before running the use cases.
 * tearDown clears the flag so that no test's value reaches the next.
 */
package drabetra

import app.datasources.DefaultRootedDeviceDataSource
import app.datasources.RemoteConfigDataSource
import app.push.firebase.AndroidIdProvider
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseService
import app.unlock2.DefaultRootedDeviceRepository
import com.google.gson.Gson
import com.launchdarkly.sdk.android.LDClient
import com.cynefen.pass.models.RootedDeviceLocalData
import firebase.AnalyticsReporter
import android.os.Bundle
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
import rootconfig.RootDetectionConfig
import rootdetection.DefaultDetectRootedDeviceService
import testsupport.DataLayer
import testsupport.Flags

/**
 * The rooted-device decision behind its flag, cached for a day. Play Integrity cannot answer here,
 * so a fresh check fails and counts as not rooted; a stored verdict is what a device's check left.
 */
@RunWith(RobolectricTestRunner::class)
class RootDetectionTest {
    /**
     * The flag DrabeTraFeatureFlags reads. It is set per test and reset to null after each one.
     */
    private val flag = "mobile-pass-device-rooted-check-enabled"
    private lateinit var service: FirebaseService
    private lateinit var store: EncryptedSharedPreferencesStore
    private lateinit var repository: DefaultRootedDeviceRepository
    private lateinit var detect: DetectDeviceIsRootedUseCase

    @Before
    fun setUp() {
        service = DataLayer.firebaseService()
        store = EncryptedSharedPreferencesStore(DataLayer.app)
        // The data source runs this checker when the stored verdict is too old to reuse.
        val checker = DefaultDetectRootedDeviceService(RootDetectionConfig(DataLayer.app, "local-integrity-key", 0L))
        repository = DefaultRootedDeviceRepository(DefaultRootedDeviceDataSource(store, checker), RemoteConfigRepositoryImpl(RemoteConfigDataSource(service)))
        detect = DetectDeviceIsRootedUseCase(repository, DrabeTraFeatureFlags(Flags.repository()), AndroidIdProvider(DataLayer.app))
    }

    @After
    fun tearDown() = LDClient.setFlag(flag, null)

    /**
     * Writes the verdict straight into the store under the key the data source reads, with the
     * first field false. commit makes it visible to the next read at once.
     */
    private fun storeVerdict(rooted: Boolean, checkedAt: Long) {
        store.sharedPreferences().edit().putString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", Gson().toJson(RootedDeviceLocalData(false, rooted, checkedAt))).commit()
    }

    @Test
    fun withTheFlagOffNothingIsChecked() {
        // A fresh rooted verdict is stored, yet with the flag unset execute emits false, so the
        // flag also gates the stored verdict.
        storeVerdict(rooted = true, checkedAt = System.currentTimeMillis())
        assertFalse(DataLayer.run { detect.execute().first() })
    }

    @Test
    fun aVerdictLessThanADayOldIsReusedAndDrivesTheAlert() {
        LDClient.setFlag(flag, true)
        // 60_000 ms is one minute, well within a day, so no new check runs and the stored true is
        // emitted.
        storeVerdict(rooted = true, checkedAt = System.currentTimeMillis() - 60_000)
        assertTrue(DataLayer.run { detect.execute().first() })

        val alert = ShouldShowRootDetectAlertUseCase(repository, detect)
        // With nothing published, the in-app default leaves the alert off even though the device
        // counts as rooted.
        assertFalse("in-app default keeps the alert off", DataLayer.run { alert.execute().first() })
        // Publishing a value with alert_active true in the service's Remote Config turns the alert
        // on for the next execute.
        service.getRemoteConfig()!!.published["device_rooted_alert_android"] = """{"alert_active":true,"alert_title":"Rooted"}"""
        assertTrue(DataLayer.run { alert.execute().first() })
    }

    @Test
    fun anOldVerdictIsCheckedAgainAndAFailedCheckReportsNotRooted() {
        LDClient.setFlag(flag, true)
        // 25 * 3_600_000 ms is 25 hours, just past one day, so the stored verdict is not reused
        // and a fresh check runs.
        storeVerdict(rooted = true, checkedAt = System.currentTimeMillis() - 25 * 3_600_000L)
        val before = System.currentTimeMillis()

        assertFalse(DataLayer.run { detect.execute().first() })
        val stored = repository.currentData()
        // lastTimeChecked has moved to at least before, so the attempt's time is recorded even
        // though the check failed.
        assertTrue(stored.lastTimeChecked >= before)
        assertEquals("a failed check leaves the stored verdict as it was", true, stored.isDeviceRooted)
    }

    @Test
    fun aRootedDeviceIsLoggedToAnalyticsOnlyOnce() {
        val events = mutableListOf<String>()
        // The reporter only records event names; the bundle passed along is empty.
        val log = RootDetectionArgs(object : AnalyticsReporter {
            override fun logEvent(params: Bundle, event: String) { events.add(event) }
        }, Bundle(), repository)

        log.execute()
        // The second run logs nothing. deviceAlreadyLoggedAsRooted, asserted below, is set by the
        // first run.
        log.execute()

        assertEquals(1, events.size)
        assertTrue(repository.currentData().deviceAlreadyLoggedAsRooted)
    }
}
