/*
 * Runs the OnAir calls against a local OnAirServer with a page size of 2, five sites and one pass,
 * so every list call has to follow several pages. Each test first redeems the pass through the SDK
 * and then uses its tokens. The server records request lines, unlocks, withdrawn passes and which
 * tokens are valid, and the assertions read all of these. Most callbacks are gathered with Await
 * and listen; unlock() instead collects every state until a terminal one arrives. setUp must
 * succeed before any call, because the SDK is only usable once init has run against this server's
 * urls.
 */
package com.cynefen.sdk.onair

import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.CynefenSDKInitializationException
import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.model.CynefenResult
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.interfaces.IOnRefreshTokenListener
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSiteAccessPoints
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSitesListener
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.onair.model.CynefenAuthenticateResponse
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenSite
import com.cynefen.sdk.onair.model.CynefenTokens
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.stubs.onair.OnAirServer
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The OnAir part of the SDK (pass, token, lists, network unlock) against the replacement OnAir services. */
@RunWith(RobolectricTestRunner::class)
class OnAirSdkTest {
    private lateinit var server: OnAirServer
    private val sdk get() = CynefenSDKOnair.getInstance()

    @Before
    fun setUp() {
        // With page size 2, the five sites take three pages (2 + 2 + 1). The pass holds all five
        // sites and access points 11, 12, 13 and 21; sites 3 to 5 have no access points.
        server = OnAirServer("client", "secret", pageSize = 2)
            .addSite(1, "Beta", 11 to "Lobby", 12 to "Garage", 13 to "Roof")
            .addSite(2, "Alpha", 21 to "Gate")
            .addSite(3, "Gamma").addSite(4, "Delta").addSite(5, "Epsilon")
            .addPass("pass-1", "1234", "user-77", listOf(1, 2, 3, 4, 5), setOf(11, 12, 13, 21))
        server.start()
        // useSDKStorage is true, so a redeemed pass is saved and can be read back with
        // retrieveSDKLocallyStoredPasses.
        val config = CynefenConfiguration("client", "secret", server.authUrl, server.apiUrl, useSDKStorage = true)
        CynefenSDK.getInstance().init(RuntimeEnvironment.getApplication(), config)
    }

    @After
    fun tearDown() = server.close()

    private fun redeem(passId: String = "pass-1", code: String = "1234"): Await<CynefenOnairPass> {
        val a = Await<CynefenOnairPass>()
        sdk.redeemPass(passId, code, listen<IOnRedeemPassListener>(a))
        return a
    }

    private fun tokens(pass: CynefenOnairPass) = pass.cynefenOnairPassCredentials.tokens

    /** Collects the states of one unlock until it succeeds or fails. */
    private fun unlock(tokens: CynefenTokens, doorId: Int, passId: String = "pass-1"): List<CynefenResult> {
        // Synchronised because onResult may add entries from a thread other than the test's, which
        // reads the list after done.
        val results = java.util.Collections.synchronizedList(mutableListOf<CynefenResult>())
        val done = Await<Unit>()
        sdk.unlockAccessPoint(tokens, AccessPointPath(doorId.toString(), "1", passId), false, object : IOnCommunicateWithAccessPointListener {
            override fun onResult(result: CynefenResult) {
                results.add(result)
                // Only SUCCESS and FAILED release the wait; COMMUNICATING and any other state are
                // recorded but do not release it.
                if (result.communicationState == AccessPointCommunicationState.SUCCESS ||
                    result.communicationState == AccessPointCommunicationState.FAILED) done.succeed(Unit)
            }
        })
        // Blocks until a terminal state arrives, so the list is complete when it is returned.
        done.ok()
        return results
    }

    @Test
    fun callsBeforeInitFailWithTheInitializationError() {
        val field = CynefenSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }
        // Clearing both the instance and sContext leaves the core SDK uninitialised, so both calls
        // below must throw.
        field.set(null, null)
        try {
            val context = CynefenSDK::class.java.getDeclaredField("sContext").apply { isAccessible = true }
            context.set(null, null)
            assertThrows(CynefenSDKInitializationException::class.java) {
                // The Await passed here is never read, because redeemPass throws before it can use
                // the listener.
                sdk.redeemPass("pass-1", "1234", listen<IOnRedeemPassListener>(Await<Any>()))
            }
            assertThrows(CynefenSDKInitializationException::class.java) {
                // An empty client id is rejected by init with the same exception.
                CynefenSDK.getInstance().init(RuntimeEnvironment.getApplication(), CynefenConfiguration("", "secret", useSDKStorage = true))
            }
        } finally {
            // Re-initialises the core SDK against a server, so the SDK is usable again whether or
            // not the asserts passed.
            setUp()
        }
    }

    @Test
    fun redeemTakesTheUserIdFromTheRefreshTokensJwtAndStoresThePass() {
        val pass = redeem().ok()
        assertEquals("pass-1", pass.passId)
        // The user id matches the user the server attached to the pass.
        assertEquals("user-77", pass.cynefenOnairPassCredentials.userId)
        assertTrue(server.isValid(tokens(pass).accessToken))
        val stored = Await<Map<String, CynefenOnairPass>>()
        sdk.retrieveSDKLocallyStoredPasses(listen(stored))
        // The redeemed pass is stored locally under its pass id.
        assertEquals(setOf("pass-1"), stored.ok().keys)
    }

    @Test
    fun redeemWithAWrongCodeFails() {
        // The server rejects the wrong code with HTTP 400, and the SDK reports that status as the
        // error code.
        assertEquals(400, redeem(code = "0000").failed().code)
    }

    @Test
    fun refreshAccessTokenWithTheClientCredentials() {
        val pass = redeem().ok()
        // The Basic header is the Base64 of "client:secret", the same credentials the server was
        // created with.
        val basic = "Basic " + Base64.getEncoder().encodeToString("client:secret".toByteArray())
        val a = Await<CynefenAuthenticateResponse>()
        sdk.refreshAccessTokenWithToken(basic, tokens(pass).refreshToken, listen<IOnRefreshTokenListener>(a))
        val response = a.ok()
        // The refresh returns a new access token that differs from the old one and is accepted by
        // the server.
        assertNotEquals(tokens(pass).accessToken, response.accessToken)
        assertTrue(server.isValid(response.accessToken))
    }

    @Test
    fun networkUnlockOfAHeldDoorSucceeds() {
        val pass = redeem().ok()
        // Door 12 is among the pass's access points, so exactly two states arrive, COMMUNICATING
        // and then SUCCESS, and the server records one unlock.
        val states = unlock(tokens(pass), 12).map { it.communicationState }
        assertEquals(listOf(AccessPointCommunicationState.COMMUNICATING, AccessPointCommunicationState.SUCCESS), states)
        assertEquals(listOf(12 to "pass-1"), server.unlocks)
    }

    @Test
    fun networkUnlockWithoutPermissionFailsWithTheServersCode() {
        // The site is added after setUp, and its access point 61 is not in the pass, so the server
        // refuses with 403 and records no unlock.
        server.addSite(6, "Zeta", 61 to "Vault")
        val pass = redeem().ok()
        val last = unlock(tokens(pass), 61).last()
        assertEquals(AccessPointCommunicationState.FAILED, last.communicationState)
        assertEquals(403, last.error!!.code)
        assertTrue(server.unlocks.isEmpty())
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheUnlockGoesThrough() {
        val pass = redeem().ok()
        // After the expiry the SDK refreshes once and retries with the new token: exactly one
        // refresh_token request, then the unlock of door 11.
        server.expire(tokens(pass).accessToken)
        assertEquals(AccessPointCommunicationState.SUCCESS, unlock(tokens(pass), 11).last().communicationState)
        assertEquals(1, server.requests.count { it.startsWith("POST /oauth/token?grant_type=refresh_token") })
        assertEquals(listOf(11 to "pass-1"), server.unlocks)
    }

    @Test
    fun sitesAreGatheredFromEveryPage() {
        val pass = redeem().ok()
        val a = Await<List<CynefenSite>>()
        sdk.retrieveSites(tokens(pass), "", 0, listen<IOnRetrieveSitesListener>(a))
        // The result is sorted by name no matter which page each site came from; five sites over
        // three pages means three GET requests.
        assertEquals(listOf("Alpha", "Beta", "Delta", "Epsilon", "Gamma"), a.ok().map { it.siteName })
        assertEquals(3, server.requests.count { it.startsWith("GET /api/sites?") })
    }

    @Test
    fun siteAccessPointsAreGatheredFromEveryPage() {
        val pass = redeem().ok()
        val a = Await<List<CynefenAccessPoint>>()
        sdk.retrieveSiteAccessPoints(tokens(pass), 1, "", 0, listen<IOnRetrieveSiteAccessPoints>(a))
        // Site 1 has three access points, which take two pages at size 2; they are compared as a
        // set, so their order is not checked.
        assertEquals(setOf("Lobby", "Garage", "Roof"), a.ok().map { it.name }.toSet())
    }

    @Test
    fun siteAccessPointsTheServerRefusesReportItsError() {
        val pass = redeem().ok()
        val a = Await<List<CynefenAccessPoint>>()
        sdk.retrieveSiteAccessPoints(tokens(pass), 9, "", 0, listen<IOnRetrieveSiteAccessPoints>(a))
        // Site 9 does not exist, so the server's 404 reaches the listener as the error code.
        assertEquals(404, a.failed().code)
    }

    @Test
    fun refreshPassReturnsTheCurrentPassThenNullAndForgetsItOnceWithdrawn() {
        val pass = redeem().ok()
        val a = Await<CynefenOnairPass>()
        sdk.refreshPass(tokens(pass), listen<IOnRedeemPassListener>(a))
        // Unlike retrieveSites, refreshPass keeps the sites in the order they were added to the
        // server.
        assertEquals(listOf("Beta", "Alpha", "Gamma", "Delta", "Epsilon"), a.ok().sites.map { it.siteName })

        server.withdraw("pass-1")
        val gone = Await<CynefenOnairPass>()
        sdk.refreshPass(tokens(pass), listen<IOnRedeemPassListener>(gone))
        // Once the pass is withdrawn, refreshPass succeeds with null and removes the pass from
        // local storage.
        assertNull(gone.ok())
        val stored = Await<Map<String, CynefenOnairPass>>()
        sdk.retrieveSDKLocallyStoredPasses(listen(stored))
        assertTrue(stored.ok().isEmpty())
    }
}
