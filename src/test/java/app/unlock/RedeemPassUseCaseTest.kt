/*
 * Checks that the redeem use case runs the rooted-device check before any redemption. setUp wires
 * the real rooted-device chain into RedeemPassUseCase: the encrypted store, the root checker, the
 * Remote Config repository, the feature flags and the Android id. It then seeds the store with a
 * recent rooted result, while the regional data source is replaced by an object that records its
 * calls. With the LaunchDarkly flag on, the use case fails without reaching the data source. With
 * the flag left unset, the pass is redeemed and the service's current region is saved as the
 * default.
 */
package app.unlock

import app.datasources.DefaultRootedDeviceDataSource
import app.datasources.RemoteConfigDataSource
import app.push.firebase.AndroidIdProvider
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseService
import app.result.SdkResult
import app.unlock2.DefaultRootedDeviceRepository
import com.cynefen.pass.domain.models.RedeemPassResponse
import com.cynefen.pass.models.RootedDeviceLocalData
import com.google.gson.Gson
import com.launchdarkly.sdk.android.LDClient
import datasource.RedeemPassDataSource
import drabetra.DetectDeviceIsRootedUseCase
import drabetra.DrabeTraFeatureFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.SharedRegionPreferences
import region.FirebaseRegion
import repositoryimpl.RedeemPassRepositoryImpl
import repositoryimpl.RemoteConfigRepositoryImpl
import rootconfig.RootDetectionConfig
import rootdetection.DefaultDetectRootedDeviceService
import testsupport.DataLayer
import testsupport.Flags
import usecase.firebase.SetCurrentRegionAsDefaultUseCase

/** Redeeming a pass through the use case: refused on a rooted device while the check's flag is on. */
@RunWith(RobolectricTestRunner::class)
class RedeemPassUseCaseTest {
    private val flag = "mobile-pass-device-rooted-check-enabled"
    private lateinit var service: FirebaseService
    private lateinit var store: EncryptedSharedPreferencesStore
    private lateinit var redeem: RedeemPassUseCase
    /**
     * Every (pass code, region) pair the data source is asked for; JUnit builds a new instance per
     * test, so the list starts empty in each.
     */
    private val redeemed = mutableListOf<Pair<String, String>>()

    /** Stands where the region-by-region data source goes (its region switcher is not in the build). */
    private val regions = object : RedeemPassDataSource {
        // Records the call and always answers the same success, so a test can tell whether the use
        // case got this far.
        override suspend fun redeemPassInAllRegions(passCode: String, regionCode: String): SdkResult<RedeemPassResponse> {
            redeemed += passCode to regionCode
            return SdkResult.Success(RedeemPassResponse("42"))
        }
    }

    @Before
    fun setUp() {
        service = DataLayer.firebaseService()
        store = EncryptedSharedPreferencesStore(DataLayer.app)
        val checker = DefaultDetectRootedDeviceService(RootDetectionConfig(DataLayer.app, "local-integrity-key", 0L))
        // The rooted state is read through the same store that setUp seeds below, so the seeded
        // record is what the check sees.
        val rooted = DefaultRootedDeviceRepository(DefaultRootedDeviceDataSource(store, checker), RemoteConfigRepositoryImpl(RemoteConfigDataSource(service)))
        val detect = DetectDeviceIsRootedUseCase(rooted, DrabeTraFeatureFlags(Flags.repository()), AndroidIdProvider(DataLayer.app))
        // The region use case shares service with the tests, which is how a region set on service
        // inside a test becomes the saved default.
        redeem = RedeemPassUseCase(RedeemPassRepositoryImpl(regions), detect, SetCurrentRegionAsDefaultUseCase(service, SharedRegionPreferences()))
        // a device whose last check (an hour ago) found it rooted
        store.sharedPreferences().edit().putString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", Gson().toJson(RootedDeviceLocalData(false, true, System.currentTimeMillis() - 3_600_000))).commit()
    }

    @After
    fun tearDown() = LDClient.setFlag(flag, null)

    @Test
    fun aRootedDeviceIsRefusedWhenTheFlagIsOn() {
        LDClient.setFlag(flag, true)
        // The pass is refused with a Failed result, and the recorder stays empty because the check
        // runs before any region is asked.
        val result = DataLayer.run { redeem("CODE1", "us") }
        assertTrue(result is SdkResult.Failed)
        assertEquals(0, (result as SdkResult.Failed).error.code)
        assertTrue("no region is asked", redeemed.isEmpty())
    }

    @Test
    fun withTheFlagOffThePassIsRedeemedAndItsRegionBecomesTheDefault() {
        // The service's region is deliberately different from the "us" argument. The saved default
        // must follow the service's region, so the last assertion expects FIREBASE_EUROPE and not
        // the code passed to redeem.
        service.setRegion(FirebaseRegion.FIREBASE_EUROPE)
        val result = DataLayer.run { redeem("CODE1", "us") }
        assertEquals(SdkResult.Success(RedeemPassResponse("42")), result)
        // Exactly one call, with both arguments passed through unchanged.
        assertEquals(listOf("CODE1" to "us"), redeemed)
        assertEquals("FIREBASE_EUROPE", SharedRegionPreferences().getDefaultRegion())
    }
}
