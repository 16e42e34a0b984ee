package app.smarthome

import app.auth.CynefenSettings
import app.datasources.PassManagementDataSourceImpl
import app.di.AuthClientDefaults
import app.pelravo.PelraVoServiceImpl
import app.push.firebase.AppPreferences
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseAnalyticsEventLogger
import app.push.firebase.FirebaseService
import app.push.firebase.LogReporter
import app.unlock2.PassManagementRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.SharedRegionPreferences
import region.FirebaseRegion
import sdk.config.SdkInitializer
import testsupport.DataLayer
import usecase.firebase.SwitchFirebaseRegionUseCase

/** A smart-home user without an app account gets a Firebase session in the US region. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeFirebaseSignInTest {
    private val sdkClient = mapOf(
        AuthClientDefaults.ONAIR_CLIENT_ID_US to "client-us", AuthClientDefaults.ONAIR_CLIENT_ID_EU to "client-eu",
        AuthClientDefaults.AUTH_SECRET_US to "secret-us", AuthClientDefaults.AUTH_SECRET_EU to "secret-eu",
    )

    @Before
    fun setUp() = sdkClient.forEach { (key, value) -> System.setProperty(key, value) }

    @After
    fun tearDown() = sdkClient.keys.forEach { System.clearProperty(it) }

    @Test
    fun theUserIsSignedInInTheUsRegionAndItsPathsFollowTheNewUser() {
        val firebase: FirebaseService = DataLayer.firebaseService()
        val store = EncryptedSharedPreferencesStore(DataLayer.app)
        val pelraVo = PelraVoServiceImpl(
            store, firebase, CoroutineScope(SupervisorJob() + Dispatchers.IO), AppPreferences(store), null,
            LogReporter(FirebaseAnalyticsEventLogger()), DataLayer.noSmartHome,
            DataLayer.clearWidgets(),
        )
        val passes = PassManagementRepositoryImpl(PassManagementDataSourceImpl(firebase))
        val regions = SwitchFirebaseRegionUseCase(firebase, SdkInitializer(passes, CynefenSettings(DataLayer.app)), SharedRegionPreferences())
        DataLayer.run { regions.switchRegion(FirebaseRegion.FIREBASE_EUROPE) }

        DataLayer.run { SignInNonIntegratedSmarthomeUserUseCase(regions, firebase, pelraVo).execute() }

        assertEquals(FirebaseRegion.FIREBASE_UNITED_STATES, firebase.getRegion())
        val uid = firebase.getCurrentUserId()!!
        // the session manager heard of the sign-in: its user paths are the new user's
        DataLayer.run { pelraVo.updatePrivacyPolicyDateInFirebase("2026-12-12T10:00:00Z") }
        assertEquals("2026-12-12T10:00:00Z", DataLayer.run {
            firebase.getFirebaseDatabase().getReference("users/$uid/privacyAcceptedDate").get().result.value
        })
    }
}
