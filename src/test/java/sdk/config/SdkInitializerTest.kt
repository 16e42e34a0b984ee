/*
 * Verifies that region initialisation passes the region's client id, secret, auth URL, API URL and
 * NFC URL to the SDK parts. It also checks that the region is recorded as the active pass and in
 * the settings, and that the no-region case is refused. All these values come from system
 * properties that setUp sets and tearDown clears, with one local NFC stub server per region. A
 * third test runs a real redeem and unlock against a stub on-air server, to check that an expired
 * token is refreshed through the app's refresh function and the unlock still succeeds.
 */
package sdk.config

import app.auth.CynefenSettings
import app.di.AuthClientDefaults
import app.repository.PassSyncRepository
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.model.CynefenSDKApiState
import com.cynefen.sdk.nfc.data.models.NfcCredentialStatus
import com.cynefen.sdk.nfc.interfaces.CynefenSDKNfc
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials
import com.cynefen.sdk.onair.model.CynefenTokens
import com.cynefen.sdk.Await
import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.model.CynefenResult
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.stubs.nfc.NfcServer
import com.cynefen.stubs.onair.OnAirServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import region.FirebaseRegion

/** Region initialisation: the region's URLs and client credentials from the settings reach the SDK parts. */
@RunWith(RobolectricTestRunner::class)
class SdkInitializerTest {
    /**
     * One NFC stub per region. Both hold the same pass, but NFC is enabled on only one of them, so
     * the status result reveals which region's service was asked.
     */
    private val nfcUs = NfcServer()
    private val nfcEu = NfcServer()
    /**
     * Regions passed to setActivePass, in call order.
     */
    private val activeRegions = mutableListOf<FirebaseRegion>()
    /**
     * A dynamic proxy for the repository interface. It records each setActivePass argument and
     * answers every call with null.
     */
    private val regionStore = java.lang.reflect.Proxy.newProxyInstance(
        PassSyncRepository::class.java.classLoader, arrayOf(PassSyncRepository::class.java)
    ) { _, method, args ->
        if (method.name == "setActivePass") activeRegions.add(args[0] as FirebaseRegion)
        null
    } as PassSyncRepository
    /**
     * Every property setUp sets, so tearDown can clear them all.
     */
    private val keys = listOf(
        AuthClientDefaults.ONAIR_AUTH_URL_US, AuthClientDefaults.ONAIR_AUTH_URL_EU, AuthClientDefaults.ONAIR_API_URL_US,
        AuthClientDefaults.ONAIR_API_URL_EU, AuthClientDefaults.ONAIR_CLIENT_ID_US, AuthClientDefaults.ONAIR_CLIENT_ID_EU,
        AuthClientDefaults.AUTH_SECRET_US, AuthClientDefaults.AUTH_SECRET_EU, AuthClientDefaults.NFC_URL_US, AuthClientDefaults.NFC_URL_EU,
    )

    @Before
    fun setUp() {
        nfcUs.start(); nfcEu.start()
        // NFC is disabled for the pass on the US stub only, which makes the two status results
        // differ.
        nfcUs.addPass("token", "user-1", "7", passNfcEnabled = false)
        nfcEu.addPass("token", "user-1", "7")
        // These auth and API URLs are only compared in the first test; the refresh test replaces
        // the US pair with the stub server's before it initialises.
        System.setProperty(AuthClientDefaults.ONAIR_AUTH_URL_US, "http://127.0.0.1:9/us-auth/")
        System.setProperty(AuthClientDefaults.ONAIR_AUTH_URL_EU, "http://127.0.0.1:9/eu-auth/")
        System.setProperty(AuthClientDefaults.ONAIR_API_URL_US, "http://127.0.0.1:9/us-api/")
        System.setProperty(AuthClientDefaults.ONAIR_API_URL_EU, "http://127.0.0.1:9/eu-api/")
        System.setProperty(AuthClientDefaults.ONAIR_CLIENT_ID_US, "client-us")
        System.setProperty(AuthClientDefaults.ONAIR_CLIENT_ID_EU, "client-eu")
        System.setProperty(AuthClientDefaults.AUTH_SECRET_US, "secret-us")
        System.setProperty(AuthClientDefaults.AUTH_SECRET_EU, "secret-eu")
        System.setProperty(AuthClientDefaults.NFC_URL_US, nfcUs.url())
        System.setProperty(AuthClientDefaults.NFC_URL_EU, nfcEu.url())
    }

    @After
    fun tearDown() {
        keys.forEach { System.clearProperty(it) }
        nfcUs.close(); nfcEu.close()
    }

    /**
     * Asks the NFC part about a pass with the same user, token and account id as both stubs hold,
     * so the answer depends only on which stub the NFC part was pointed at.
     */
    private fun nfcStatus(): NfcCredentialStatus {
        val pass = CynefenOnairPass().apply {
            cynefenOnairPassCredentials = CynefenOnairPassCredentials("user-1", CynefenTokens("token", "refresh"))
            accountId = 7
        }
        val state = runBlocking { CynefenSDKNfc.getInstance().getNfcCredentialStatus(pass) }
        // A non-success state, or null data, fails the test with an exception here.
        return (state as CynefenSDKApiState.Success).data!!
    }

    @Test
    fun eachRegionSetsUpTheSdkWithItsOwnUrlsAndClient() {
        // Settings on the Robolectric application, where the initializer is expected to record the
        // region.
        val settings = CynefenSettings(RuntimeEnvironment.getApplication())
        val initializer = SdkInitializer(regionStore, settings)

        // Europe first, so the switch to the United States afterwards shows that re-initialising
        // replaces every value.
        initializer.initialize(FirebaseRegion.FIREBASE_EUROPE)
        var config = CynefenSDK.getInstance().cynefenConfiguration
        assertEquals(listOf("client-eu", "secret-eu", "http://127.0.0.1:9/eu-auth/", "http://127.0.0.1:9/eu-api/"),
            listOf(config.clientId, config.clientSecret, config.authUrl, config.apiUrl))
        assertEquals(FirebaseRegion.FIREBASE_EUROPE, settings.region)
        // The NFC part talks to the Europe NFC service, where the pass may add to the wallet.
        assertEquals(NfcCredentialStatus.ShowAddToWallet, nfcStatus())

        // Re-initialising in the same process is expected to switch every part over. The next
        // status comes from the US stub, where NFC is off for the pass.
        initializer.initialize(FirebaseRegion.FIREBASE_UNITED_STATES)
        config = CynefenSDK.getInstance().cynefenConfiguration
        assertEquals(listOf("client-us", "secret-us", "http://127.0.0.1:9/us-auth/", "http://127.0.0.1:9/us-api/"),
            listOf(config.clientId, config.clientSecret, config.authUrl, config.apiUrl))
        assertTrue(nfcStatus() is NfcCredentialStatus.NotEligibleToAddToWallet)
        // Each initialisation sets the active pass once, in order.
        assertEquals(listOf(FirebaseRegion.FIREBASE_EUROPE, FirebaseRegion.FIREBASE_UNITED_STATES), activeRegions)
    }

    @Test
    fun anExpiredTokenIsRefreshedByTheAppsRefreshFunctionAndTheUnlockGoesThrough() {
        // The stub is set up with the US client and secret, so the SDK's token requests are
        // accepted. It has one site, one access point and one pass that may use it.
        val onair = OnAirServer("client-us", "secret-us").addSite(1, "Beta", 11 to "Lobby")
            .addPass("pass-1", "1234", "user-77", listOf(1), setOf(11))
        onair.start()
        try {
            // Set before initialize, so the SDK is configured with the stub's URLs and not the
            // ones from setUp.
            System.setProperty(AuthClientDefaults.ONAIR_AUTH_URL_US, onair.authUrl)
            System.setProperty(AuthClientDefaults.ONAIR_API_URL_US, onair.apiUrl)
            SdkInitializer(regionStore, CynefenSettings(RuntimeEnvironment.getApplication())).initialize(FirebaseRegion.FIREBASE_UNITED_STATES)
            // Blocks the test until the redeem listener answers, then hands over the redeemed
            // pass.
            val redeemed = Await<CynefenOnairPass>()
            CynefenSDKOnair.getInstance().redeemPass("pass-1", "1234", listen<IOnRedeemPassListener>(redeemed))
            val tokens = redeemed.ok().cynefenOnairPassCredentials.tokens
            // Makes the stub reject the current access token, so the unlock must go through a
            // refresh first.
            onair.expire(tokens.accessToken)

            val done = Await<CynefenResult>()
            CynefenSDKOnair.getInstance().unlockAccessPoint(tokens, AccessPointPath("11", "1", "pass-1"), false, object : IOnCommunicateWithAccessPointListener {
                override fun onResult(result: CynefenResult) {
                    // Intermediate communicating updates are skipped; the first final state
                    // completes the wait.
                    if (result.communicationState != AccessPointCommunicationState.COMMUNICATING) done.succeed(result)
                }
            })
            assertEquals(AccessPointCommunicationState.SUCCESS, done.ok().communicationState)
            // Exactly one refresh-token request: the token was refreshed once, and the unlock then
            // went through with the new one.
            assertEquals(1, onair.requests.count { it.startsWith("POST /oauth/token?grant_type=refresh_token") })
            // The stub saw a single unlock, for the expected access point and pass.
            assertEquals(listOf(11 to "pass-1"), onair.unlocks)
        } finally {
            onair.close()
        }
    }

    @Test
    fun noRegionIsRefusedAfterTheActivePassIsSwitched() {
        val settings = CynefenSettings(RuntimeEnvironment.getApplication())
        // Initialising with no region is expected to throw. The next two assertions show that the
        // active pass and the settings were already switched before the throw.
        assertThrows(IllegalStateException::class.java) {
            SdkInitializer(regionStore, settings).initialize(FirebaseRegion.NO_REGION_SELECTED)
        }
        assertEquals(listOf(FirebaseRegion.NO_REGION_SELECTED), activeRegions)
        assertEquals(FirebaseRegion.NO_REGION_SELECTED, settings.region)
    }
}
