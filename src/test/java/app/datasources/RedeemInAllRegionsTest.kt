/*
 * Checks RedeemPassDataSourceImpl trying a pass code in the US region first and then in the EU
 * region. One PassApiServer runs per region, over that region's FirebaseApp database. The data
 * source is wired from a ViewModelGraph's service, passes, regions and accounts. The tests follow
 * the service's region, the sign-in state and each server's request log to see which regions were
 * asked and what was left behind. A 410 from the US region ends the attempt without trying the EU.
 */
package app.datasources

import app.account.CredentialsState
import app.di.AuthClientDefaults
import app.push.firebase.FirebaseService
import com.google.firebase.auth.FirebaseAuth
import app.result.Result
import app.result.SdkResult
import com.cynefen.stubs.passapi.PassApiServer
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import region.FirebaseRegion
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** Redeeming a pass code: the US region first, then the EU one; an already redeemed code stops at once. */
@RunWith(RobolectricTestRunner::class)
class RedeemInAllRegionsTest {
    private lateinit var service: FirebaseService
    private lateinit var us: PassApiServer
    private lateinit var eu: PassApiServer
    private lateinit var redeem: RedeemPassDataSourceImpl

    private val sdkClient = mapOf(
        AuthClientDefaults.ONAIR_CLIENT_ID_US to "client-us", AuthClientDefaults.ONAIR_CLIENT_ID_EU to "client-eu",
        AuthClientDefaults.AUTH_SECRET_US to "secret-us", AuthClientDefaults.AUTH_SECRET_EU to "secret-eu",
    )

    private val pass = mapOf(
        "accountName" to "Office",
        "userName" to "Ann Lee",
        "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf("34" to mapOf("onAirName" to "Front door")))),
    )

    @Before
    fun setUp() {
        // The graph supplies the FirebaseService and the three collaborators the data source
        // needs.
        val graph = ViewModelGraph()
        service = graph.firebase
        // The US server uses the default FirebaseApp's database, and the EU server the app named
        // "FIREBASE_EUROPE". A redeem in either region therefore writes to the database that
        // region's service reads.
        us = PassApiServer(FirebaseDatabase.getInstance(FirebaseApp.getInstance()))
        eu = PassApiServer(FirebaseDatabase.getInstance(FirebaseApp.getInstance("FIREBASE_EUROPE")))
        System.setProperty(AuthClientDefaults.PASS_URL_US, us.baseUrl)
        System.setProperty(AuthClientDefaults.PASS_URL_EU, eu.baseUrl)
        // the region switch starts the SDK, which needs its client for the region
        sdkClient.forEach { (key, value) -> System.setProperty(key, value) }
        redeem = RedeemPassDataSourceImpl(service, graph.passes, graph.regions, graph.accounts)
    }

    @After
    fun tearDown() {
        us.close(); eu.close()
        System.clearProperty(AuthClientDefaults.PASS_URL_US)
        System.clearProperty(AuthClientDefaults.PASS_URL_EU)
        // tearDown clears every property setUp set, so no URL or client value reaches later tests.
        sdkClient.keys.forEach { System.clearProperty(it) }
    }

    @Test
    fun aCodeTheUsRegionDoesNotKnowIsRedeemedInTheEuRegion() {
        // Only the EU server knows the code. The US server gets one redeem POST that fails, then
        // the region switches to FIREBASE_EUROPE and the EU server accepts it. The default app is
        // left without a user and the credentials become ACTIVE.
        val invitation = eu.invite("ann@example.com", "ABC123", pass)

        val result = DataLayer.run { redeem.redeemPassInAllRegions("ann@example.com", "ABC123") }

        assertEquals(invitation.accountId.toString(), (result as SdkResult.Success).data.accountId)
        assertEquals(FirebaseRegion.FIREBASE_EUROPE, service.getRegion())
        // the anonymous US user without passes was signed out before the switch
        assertNull(FirebaseAuth.getInstance(FirebaseApp.getInstance()).currentUser)
        assertEquals(Result.Success(CredentialsState.ACTIVE), DataLayer.run { service.hasFirebaseCredentials() })
        assertEquals(listOf("POST /pass/redeem"), us.requests)
        assertEquals(listOf("POST /pass/redeem"), eu.requests)
    }

    @Test
    fun aCodeTheUsRegionKnowsStaysInTheUsRegion() {
        // With the code known in the US, the redeem stops there. The region stays
        // FIREBASE_UNITED_STATES, the EU server is never called, and the user remains anonymous.
        us.invite("ann@example.com", "ABC123", pass)

        val result = DataLayer.run { redeem.redeemPassInAllRegions("ann@example.com", "ABC123") }

        assertTrue(result is SdkResult.Success)
        assertEquals(FirebaseRegion.FIREBASE_UNITED_STATES, service.getRegion())
        assertTrue(eu.requests.isEmpty())
        assertTrue(service.isAnonymousUser())
    }

    @Test
    fun anAlreadyRedeemedCodeIsRefusedWithoutAskingTheEuRegion() {
        us.invite("ann@example.com", "ABC123", pass)
        // The first redeem succeeds in the US. After signing out, the second attempt gets 410
        // there and the EU server receives nothing.
        DataLayer.run { redeem.redeemPassInAllRegions("ann@example.com", "ABC123") }
        DataLayer.run { service.getFirebaseAuth().signOut() }

        val again = DataLayer.run { redeem.redeemPassInAllRegions("ann@example.com", "ABC123") }

        assertEquals(410, (again as SdkResult.Failed).error.code)
        assertTrue(eu.requests.isEmpty())
    }

    @Test
    fun aCodeNoRegionKnowsFailsAndLeavesNobodySignedIn() {
        // With the code unknown in both regions the result fails with -1. The EU server logs its
        // one POST, and no user is left signed in.
        val result = DataLayer.run { redeem.redeemPassInAllRegions("ann@example.com", "NOPE00") }

        assertEquals(-1, (result as SdkResult.Failed).error.code)
        assertEquals(listOf("POST /pass/redeem"), eu.requests)
        assertTrue(!service.isUserLoggedIn())
    }
}
