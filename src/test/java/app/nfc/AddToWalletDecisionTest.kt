/*
 * Builds the real add-to-wallet use case over a local NFC stub server and the real NFC repository.
 * Every other collaborator is replaced by a reflection proxy that answers only the named methods.
 * The server's pass record, together with the faked account, Firebase, device-security and radio
 * answers, decides the outcome. The tests check that one eligible pass yields every blocking
 * reason at once, in a fixed order, and that the account's NFC flag is written to the session
 * preferences.
 */
package app.nfc

import android.content.Context
import app.nfc2.NfcRepositoryImpl
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.push.firebase.AppPreferences
import app.push.firebase.EncryptedSharedPreferencesStore
import app.repository.FirebaseRepository
import app.repository.PassSyncRepository
import app.result.Result
import app.result.SdkResult
import com.cynefen.pass.features.nfc.domain.model.CantShowAddToWalletReason
import com.cynefen.pass.features.nfc.domain.model.StatusResponseDomainModel
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.TokenCredential
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.sdk.nfc.data.models.CynefenSDKNfcConfiguration
import com.cynefen.sdk.nfc.interfaces.CynefenSDKNfc
import com.cynefen.stubs.nfc.NfcServer
import firebase.CynefenFirebaseService
import firebase.DeviceSecurityService
import firebase.RadioStateDataSource
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The add-to-wallet decision: the NFC service's status, then every account and device reason collected together. */
@RunWith(RobolectricTestRunner::class)
class AddToWalletDecisionTest {
    private val server = NfcServer()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each answered method returns its mapped value whatever the arguments. Any other call throws
     * with the method's name, so an unexpected use of a collaborator fails the test instead of
     * getting a default.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answers: Map<String, Any?>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name in answers) answers[method.name] else throw UnsupportedOperationException(method.name)
        } as T

    @Before
    fun setUp() {
        server.start()
        // The SDK is pointed at the stub server, so its status calls reach the pass records each
        // test adds.
        CynefenSDKNfc.getInstance().init(CynefenSDKNfcConfiguration(server.url()))
        // Plain shared preferences stand in for the store's encrypted ones, so the session written
        // by the use case can be read back directly.
        EncryptedSharedPreferencesStore.sharedPreferences = app.getSharedPreferences("test_app_preferences", Context.MODE_PRIVATE)
    }

    @After
    fun tearDown() = server.close()

    private fun useCase(anonymous: Boolean, verified: Boolean): Pair<ShouldShowAddToWalletUseCase, AppPreferences> {
        // The credential's id and account id match the pass later given to the server, user-1 and
        // account 7.
        val credential = Credential(id = "user-1", accountId = 7, tokenCredential = TokenCredential(accessToken = "old"))
        val userData = UserData(credentials = linkedMapOf("c1" to credential))
        val passes = GetCynefenOnairPassUseCase(fake(FirebaseRepository::class.java, mapOf("getUserData" to userData)))
        // The token the server is asked about comes from this answer, token-1, the same token
        // registered with addPass.
        val tokens = PassManagementUseCase(fake(PassSyncRepository::class.java, mapOf("fetchPassDetails" to SdkResult.Success("token-1"))))
        val firebase = fake(CynefenFirebaseService::class.java, mapOf("isAnonymousUser" to anonymous, "isEmailVerified" to verified))
        // A failed phone-settings check is what adds PHONE_SETTINGS_ERROR to the reasons.
        val security = DeviceSecurityHolder(fake(DeviceSecurityService::class.java, mapOf("getPhoneSettings" to Result.Failed<Boolean>("No screen lock set on this device"))))
        // The phone has no NFC adapter.
        val radios = fake(RadioStateDataSource::class.java, mapOf("getHasNfc" to false))
        val session = AppPreferences(EncryptedSharedPreferencesStore(app))
        return ShouldShowAddToWalletUseCase(firebase, passes, tokens, NfcRepositoryImpl(), security, session, NfcReceiverHolder(radios)) to session
    }

    @Test
    fun eligiblePassCollectsEveryReasonAndRecordsTheProAccount() = runBlocking {
        // No accountNfcEnabled = false is passed here, unlike the next test, so the reasons come
        // from the account and device answers.
        server.addPass("token-1", "user-1", "7")
        val (decide, session) = useCase(anonymous = true, verified = false)

        val result = decide.shouldShowAddToWallet("user-1") as SdkResult.Success
        val reasons = (result.data as StatusResponseDomainModel.CantShowAddToWallet).reasons
        // Anonymous, unverified, no NFC adapter and a failed settings check each add one reason,
        // and the list keeps this order.
        assertEquals(
            listOf(
                CantShowAddToWalletReason.USER_ANONYMOUS,
                CantShowAddToWalletReason.EMAIL_NOT_VERIFIED,
                CantShowAddToWalletReason.NFC_NOT_SUPPORTED,
                CantShowAddToWalletReason.PHONE_SETTINGS_ERROR,
            ),
            reasons,
        )
        // The pro-account flag is stored as JSON text keyed by user id, here "user-1":true.
        assertTrue(session.getString("PREF_KEY_IS_NFC_PRO_ACCOUNT", null)!!.contains("\"user-1\":true"))
    }

    @Test
    fun accountWithoutNfcIsNotShownAndUnknownUserFails() = runBlocking {
        server.addPass("token-1", "user-1", "7", accountNfcEnabled = false)
        val (decide, _) = useCase(anonymous = false, verified = true)

        // With NFC off for the account, the answer is DontShowAddToWallet outright, with no
        // reasons listed even though the user is signed in and verified.
        assertEquals(StatusResponseDomainModel.DontShowAddToWallet, (decide.shouldShowAddToWallet("user-1") as SdkResult.Success).data)
        // An id that matches no credential in the user data fails instead of answering show or
        // don't show.
        assertTrue(decide.shouldShowAddToWallet("someone-else") is SdkResult.Failed)
    }
}
