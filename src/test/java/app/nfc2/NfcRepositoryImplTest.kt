/*
 * Calls the real NFC repository against the SDK, which is initialised with a local stub server's
 * URL. The single pass carries user-1, token-1 and account 7, matching the record the test adds.
 * The test checks that an SDK answer arrives wrapped in Success with its error code unchanged, and
 * that an SDK failure arrives as Failed with its code and message.
 */
package app.nfc2

import app.result.SdkResult
import com.cynefen.sdk.nfc.data.models.CynefenSDKNfcConfiguration
import com.cynefen.sdk.nfc.data.models.NfcCredentialStatus
import com.cynefen.sdk.nfc.interfaces.CynefenSDKNfc
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials
import com.cynefen.sdk.onair.model.CynefenTokens
import com.cynefen.stubs.nfc.NfcServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's NFC repository over the SDK: the SDK's answers and its errors (message and code) reach the app. */
@RunWith(RobolectricTestRunner::class)
class NfcRepositoryImplTest {
    private val server = NfcServer()
    /**
     * The pass's user id and access token must match the record given to addPass, or the server
     * would not find it.
     */
    private val pass = CynefenOnairPass().apply {
        cynefenOnairPassCredentials = CynefenOnairPassCredentials("user-1", CynefenTokens("token-1", "refresh"))
        accountId = 7
    }

    @Before
    fun setUp() {
        server.start()
        CynefenSDKNfc.getInstance().init(CynefenSDKNfcConfiguration(server.url()))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun statusAndUnlinkResultsReachTheAppWithTheSdksErrors() = runBlocking {
        val repository = NfcRepositoryImpl()
        // NFC is off for this account, so the status is an answer about eligibility rather than a
        // failure.
        server.addPass("token-1", "user-1", "7", accountNfcEnabled = false)
        val status = repository.getNfcCredentialStatus(pass) as SdkResult.Success
        // The repository wraps the SDK's not-eligible status in Success and keeps the SDK's error
        // code as it was.
        assertEquals(-5003, (status.data as NfcCredentialStatus.NotEligibleToAddToWallet).error.code)

        // Unlinking surfaces as Failed, carrying the SDK's code and message unchanged.
        val unlink = repository.unlinkNfcCredential(pass) as SdkResult.Failed
        assertEquals(404, unlink.error.code)
        assertEquals("Not Found", unlink.error.message)
    }
}
