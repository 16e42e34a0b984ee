package account.device

import android.provider.Settings
import app.auth.CynefenSettings
import app.datasources.PassManagementDataSourceImpl
import app.di.AuthClientDefaults
import app.devicesettings.DeviceIdProvider
import app.devicesettings.SaveDeviceIdUseCase
import app.nfc.UnlinkNFCCredentialsUseCase
import app.nfc2.NfcRepositoryImpl
import app.onair.firebase.FirebaseTokenService
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.pelravo.PelraVoServiceImpl
import app.push.firebase.AndroidIdProvider
import app.push.firebase.AppPreferences
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseAnalyticsEventLogger
import app.push.firebase.FirebaseService
import app.push.firebase.LogReporter
import app.result.Result
import app.unlock.FeatureFlagChecker
import app.unlock.GetCredentialsUseCase
import app.unlock.IsPassTransferAllowedUseCase
import app.unlock.PassManagementHolder
import app.unlock2.AccountRepositoryImpl
import app.unlock2.PassManagementRepositoryImpl
import app.unlock2.PelraVoRepositoryImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.launchdarkly.sdk.android.LDClient
import firebase.AbstractPushNotificationService
import firebase.CynefenFirebaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.SharedRegionPreferences
import sdk.config.SdkInitializer
import testsupport.DataLayer
import testsupport.Flags
import usecase.firebase.FirebaseRepository
import usecase.firebase.SetCurrentRegionAsDefaultUseCase
import usecase.firebase.SwitchFirebaseRegionUseCase

/** Email sign-in through its use case, with the checks that follow it: a sign-in on another device. */
@RunWith(RobolectricTestRunner::class)
class SignInUseCaseTest {
    private val flag = "mobile-pass-accounts-security"
    private lateinit var firebase: FirebaseService
    private lateinit var signIn: SignInWithEmailAndPasswordUseCase
    private lateinit var deviceId: String
    private val ann = "ann-${java.util.UUID.randomUUID().toString().take(8)}@example.com"

    private val push = object : AbstractPushNotificationService {
        override fun getToken() {}
        override fun onNewToken(token: String) {}
    }


    private val sdkClient = mapOf(
        AuthClientDefaults.ONAIR_CLIENT_ID_US to "client-us", AuthClientDefaults.ONAIR_CLIENT_ID_EU to "client-eu",
        AuthClientDefaults.AUTH_SECRET_US to "secret-us", AuthClientDefaults.AUTH_SECRET_EU to "secret-eu",
    )

    @Before
    fun setUp() {
        sdkClient.forEach { (key, value) -> System.setProperty(key, value) }
        firebase = DataLayer.firebaseService()
        val store = EncryptedSharedPreferencesStore(DataLayer.app)
        val session = AppPreferences(store)
        val pelraVo = PelraVoServiceImpl(
            store, firebase, CoroutineScope(SupervisorJob() + Dispatchers.IO), session, null,
            LogReporter(FirebaseAnalyticsEventLogger()), DataLayer.noSmartHome,
            DataLayer.clearWidgets(),
        )
        val passes = PassManagementRepositoryImpl(PassManagementDataSourceImpl(firebase))
        val regions = SwitchFirebaseRegionUseCase(firebase, SdkInitializer(passes, CynefenSettings(DataLayer.app)), SharedRegionPreferences())
        val userData = PelraVoRepositoryImpl(pelraVo, firebase)
        val accounts = AccountRepositoryImpl(firebase, push, regions, userData, pelraVo)
        Settings.Secure.putString(DataLayer.app.contentResolver, Settings.Secure.ANDROID_ID, "this-phone")
        val device = DeviceIdProvider(AndroidIdProvider(DataLayer.app))
        deviceId = device.getDeviceId()
        // Installations would register with its server for an id; here the id is given.
        val installations = object : CynefenFirebaseService by firebase {
            override suspend fun getInstallationId(): Result<String> = Result.Success("fid-this-install")
        }
        val onSignedIn = OnSignInSuccessfullyUseCase(
            SaveDeviceIdUseCase(pelraVo, device),
            SetCurrentRegionAsDefaultUseCase(firebase, SharedRegionPreferences()),
            IsPassTransferAllowedUseCase(GetCredentialsUseCase(firebase), FeatureFlagChecker(Flags.repository()), PassManagementHolder(passes)),
            CheckDeviceIdChangedUseCase(pelraVo, FirebaseRepository(installations), device),
            UnlinkNFCCredentialsUseCase(NfcRepositoryImpl(), FirebaseTokenService(userData), GetCynefenOnairPassUseCase(userData), PassManagementUseCase(passes)),
            accounts,
            session,
        )
        signIn = SignInWithEmailAndPasswordUseCase(accounts, onSignedIn)
    }

    @After
    fun tearDown() {
        LDClient.setFlag(flag, null)
        sdkClient.keys.forEach { System.clearProperty(it) }
    }

    /** Ann's account, last used on [device], holding one pass whose transfer flag is [transfer]. */
    private fun annLastUsedOn(device: String, transfer: Boolean) {
        val auth = FirebaseAuth.getInstance(FirebaseApp.getInstance())
        auth.signInAnonymously()
        auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential(ann, "secret1"))
        val user = firebase.getFirebaseDatabase().getReference("users/${auth.currentUser!!.uid}")
        user.child("devices").setValue(device)
        user.child("credentials/c1").setValue(mapOf("enablePassTransfer" to transfer))
        auth.signOut()
    }

    @Test
    fun aSignInOnANewDeviceIsRefusedAndSignedOutWhenThePassMayNotMove() {
        LDClient.setFlag(flag, true)
        annLastUsedOn("another-phone", transfer = false)

        val result = DataLayer.run { signIn.execute(ann, "secret1") }

        assertEquals(Result.Failed<NfcLoginStatus>("MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED"), result)
        assertNull(firebase.getFirebaseAuth().currentUser)
    }

    @Test
    fun aSignInOnTheSameDeviceKeepsTheSessionAndTheDeviceId() {
        LDClient.setFlag(flag, true)
        annLastUsedOn(deviceId, transfer = false)

        val result = DataLayer.run { signIn.execute(ann, "secret1") }

        assertEquals(Result.Success(NfcLoginStatus.NONE), result)
        assertEquals(ann, firebase.getCurrentUserEmail())
    }

}
