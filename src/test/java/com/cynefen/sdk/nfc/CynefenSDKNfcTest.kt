/*
 * Exercises the NFC calls against two local HTTP servers. OnAirServer issues the pass whose access
 * token identifies the user. NfcServer keeps a record per token with account and pass NFC flags, a
 * card id and the blobs provisioned for it. setUp starts both servers, points the core SDK at
 * OnAir and the NFC module at NfcServer, redeems a pass and keeps its access token. Suspending
 * calls run on a worker thread through call(), and add-to-wallet also turns the main looper by
 * hand so that the activity it launches can run and return a result.
 */
package com.cynefen.sdk.nfc

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.model.CynefenSDKApiState
import com.cynefen.sdk.nfc.data.models.CynefenSDKNfcConfiguration
import com.cynefen.sdk.nfc.data.models.NfcCredentialStatus
import com.cynefen.sdk.nfc.interfaces.CynefenSDKNfc
import com.cynefen.sdk.nfc.presentation.CynefenNFCActivity
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.stubs.nfc.NfcServer
import com.cynefen.stubs.onair.OnAirServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wallet.GoogleWallet

/** The NFC part of the SDK (credential status, provisioning, unlink, add to wallet) against the replacement NFC service. */
@RunWith(RobolectricTestRunner::class)
class CynefenSDKNfcTest {
    /**
     * Rebuilt in every setUp with one site (id 1, access point 11) and one pass that holds both.
     */
    private lateinit var onair: OnAirServer
    private val server = NfcServer()
    /**
     * Always read through getInstance, so reflective changes to its fields in one test apply to
     * every later use within that test.
     */
    private val nfc get() = CynefenSDKNfc.getInstance()
    private lateinit var pass: CynefenOnairPass
    private lateinit var token: String

    @Before
    fun setUp() {
        onair = OnAirServer("client", "secret").addSite(1, "Beta", 11 to "Lobby")
            .addPass("pass-1", "1234", "user-77", listOf(1), setOf(11))
        onair.start()
        server.start()
        CynefenSDK.getInstance().init(RuntimeEnvironment.getApplication(),
            CynefenConfiguration("client", "secret", onair.authUrl, onair.apiUrl, useSDKStorage = false))
        // Runs after the core SDK init; from here the NFC module's calls go to the local server's
        // base url.
        nfc.init(CynefenSDKNfcConfiguration(server.url()))
        val a = Await<CynefenOnairPass>()
        // The pass is redeemed through the SDK, so the token belongs to OnAirServer; NfcServer
        // only knows the token once addPassToNfcService registers it.
        CynefenSDKOnair.getInstance().redeemPass("pass-1", "1234", listen<IOnRedeemPassListener>(a))
        pass = a.ok()
        token = pass.cynefenOnairPassCredentials.tokens.accessToken
        // Set here as well as in tearDown, so a wallet made available by one test can never carry
        // over into the next.
        GoogleWallet.instance.makeUnavailable()
    }

    @After
    fun tearDown() {
        server.close(); onair.close()
        GoogleWallet.instance.makeUnavailable()
    }

    /** Runs a suspending SDK call off the main thread while the main looper keeps turning. */
    private fun <T> call(block: suspend () -> T): T {
        val a = Await<T>()
        // The worker thread blocks on the suspending call while the test thread waits in ok(),
        // which keeps the main looper free for any work the SDK posts.
        Thread { a.succeed(runBlocking { block() }) }.start()
        return a.ok()
    }

    private fun status() = call { nfc.getNfcCredentialStatus(pass) }

    /**
     * Casts to Failed, so it throws a ClassCastException if the call succeeded; use it only where
     * a failure is expected.
     */
    private fun CynefenSDKApiState<*>.error(): CynefenError = (this as CynefenSDKApiState.Failed).cynefenError

    /**
     * The returned record is the server's view of this pass, and tests read its cardId and blobs
     * to check what the SDK sent.
     */
    private fun addPassToNfcService(accountNfc: Boolean = true, passNfc: Boolean = true) =
        server.addPass(token, "user-77", pass.accountId.toString(), accountNfc, passNfc)

    @Test
    fun statusFollowsTheAccountAndPassFlags() {
        addPassToNfcService()
        // Both flags on and nothing provisioned yet gives ShowAddToWallet.
        assertEquals(NfcCredentialStatus.ShowAddToWallet, (status() as CynefenSDKApiState.Success).data)

        addPassToNfcService(accountNfc = false)
        // Account flag off gives NotEligibleToAddToWallet with code -5003; the pass flag off below
        // gives -5004 instead.
        val account = (status() as CynefenSDKApiState.Success).data as NfcCredentialStatus.NotEligibleToAddToWallet
        assertEquals(-5003, account.error.code)

        addPassToNfcService(passNfc = false)
        val passOff = (status() as CynefenSDKApiState.Success).data as NfcCredentialStatus.NotEligibleToAddToWallet
        assertEquals(-5004, passOff.error.code)
    }

    @Test
    fun statusOfAnUnknownTokenFailsWithTheHttpCode() {
        // The token was never registered with NfcServer, so the HTTP 401 is passed through
        // unchanged as the error code.
        assertEquals(401, status().error().code)
    }

    @Test
    fun statusFailsWithoutCodeWhenTheServiceIsUnreachable() {
        server.close()
        // Once the server is closed no HTTP status exists at all, and the error code becomes -1.
        assertEquals(-1, status().error().code)
    }

    @Test
    fun provisioningPutsTheCredentialInTheWalletOnceAndUnlinkTakesItOut() {
        val record = addPassToNfcService()
        // The blob is sent together with the token, and the server stores it against the record,
        // returning the record's card id.
        val provisioned = call { nfc.provision(token, "blob-1") } as CynefenSDKApiState.Success
        assertEquals(record.cardId, provisioned.data!!.cardId)
        assertEquals(listOf("blob-1"), record.blobs)
        // Both flags on and no wallet button: the credential is already there (this call used to hang).
        assertEquals(NfcCredentialStatus.AlreadyAddedToWallet, (status() as CynefenSDKApiState.Success).data)
        // A second provision while a credential is already present is refused with 409, and the
        // first blob stays.
        assertEquals(409, call { nfc.provision(token, "blob-2") }.error().code)

        assertTrue(call { nfc.unlinkNfcCredential(pass) } is CynefenSDKApiState.Success)
        assertEquals(NfcCredentialStatus.ShowAddToWallet, (status() as CynefenSDKApiState.Success).data)
        // After the unlink the status is back to ShowAddToWallet, and a second unlink finds
        // nothing to remove, giving 404.
        assertEquals(404, call { nfc.unlinkNfcCredential(pass) }.error().code)
    }

    @Test
    fun provisioningIsRefusedWhenNfcIsOffForThePass() {
        addPassToNfcService(passNfc = false)
        // With the pass flag off the server refuses the provision with 403.
        assertEquals(403, call { nfc.provision(token, "blob-1") }.error().code)
    }

    /** Starts add-to-wallet from a host activity, runs the NFC activity it launches, and hands its result back. */
    private fun addToWallet(): Pair<CynefenSDKApiState<Unit>, CynefenNFCActivity> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create()
        // Registration happens after create and before start; the SDK keeps this activity as the
        // one it launches from.
        nfc.registerForActivityResult(host.get())
        host.start().resume()
        val result = Await<CynefenSDKApiState<Unit>>()
        // addNfcCredentialToWallet only returns after the NFC activity's result comes back, so it
        // needs its own thread while this thread drives the main looper.
        Thread { result.succeed(runBlocking { nfc.addNfcCredentialToWallet(pass) }) }.start()
        // One 20-second deadline is shared by both wait loops; for example, if the launch takes 5
        // s, the activity has 15 s left to finish.
        val end = System.currentTimeMillis() + 20_000
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        while (started == null && System.currentTimeMillis() < end) {
            // Idling runs whatever the worker thread handed to the main thread, and that is where
            // the launch for result appears.
            ShadowLooper.idleMainLooper()
            started = shadowOf(host.get()).nextStartedActivityForResult
            if (started == null) Thread.sleep(20)
        }
        assertNotNull("the NFC activity was not launched", started)
        assertEquals(CynefenNFCActivity::class.java.name, started!!.intent.component!!.className)
        // Built from the launched intent, so the activity receives the same extras the SDK put in
        // it.
        val nfcActivity = Robolectric.buildActivity(CynefenNFCActivity::class.java, started.intent).setup().get()
        while (!nfcActivity.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("the NFC activity did not finish", nfcActivity.isFinishing)
        val shadow = shadowOf(nfcActivity)
        // The result is delivered to the host by hand, with the code and intent the NFC activity
        // set; this lets the suspended call on the worker thread return.
        shadowOf(host.get()).receiveResult(started.intent, shadow.resultCode, shadow.resultIntent)
        return result.ok() to nfcActivity
    }

    @Test
    fun addToWalletWithoutARegisteredActivityFails() {
        // With the stored activity set to null, add-to-wallet fails with -5001 before it launches
        // anything.
        val fresh = CynefenSDKNfc::class.java.getDeclaredField("activity").apply { isAccessible = true }
        fresh.set(nfc, null)
        assertEquals(-5001, call { nfc.addNfcCredentialToWallet(pass) }.error().code)
    }

    @Test
    fun addToWalletFailsWhenNoWalletIsAvailable() {
        val record = addPassToNfcService()
        val (state, _) = addToWallet()
        // The wallet is unavailable, so the call fails with the wallet's message and no blob ever
        // reaches the server.
        assertEquals("google wallet unavailable", state.error().message)
        assertTrue(record.blobs.isEmpty())
    }

    @Test
    fun addToWalletProvisionsTheWalletsBlobAndOpensTheDigitizationReference() {
        val record = addPassToNfcService()
        // The wallet is now available and hands out this blob, which the SDK provisions on the NFC
        // server.
        GoogleWallet.instance.makeAvailable("wallet-blob")
        val (state, nfcActivity) = addToWallet()
        assertTrue(state is CynefenSDKApiState.Success)
        assertEquals(listOf("wallet-blob"), record.blobs)
        // After provisioning, the NFC activity opens a view intent to the server's wallet/digitize
        // path for the record's card id, then finishes with RESULT_OK.
        val opened = shadowOf(nfcActivity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(server.url("wallet/digitize/${record.cardId}"), opened.dataString)
        assertEquals(Activity.RESULT_OK, shadowOf(nfcActivity).resultCode)
    }
}
