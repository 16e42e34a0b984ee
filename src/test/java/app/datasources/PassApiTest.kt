/*
 * Checks PassManagementDataSourceImpl against a PassApiServer built over the same database as the
 * FirebaseService. A pass the server redeems is therefore written where the service reads
 * credentials. setUp points the US pass URL property at the server and signs in anonymously, and
 * tearDown closes the server and clears the property. server.requests records each call as method
 * and path, which lets the tests check what was sent and in what order.
 */
package app.datasources

import app.account.CredentialsState
import app.di.AuthClientDefaults
import app.push.firebase.FirebaseService
import app.result.Result
import app.result.SdkResult
import com.cynefen.stubs.passapi.PassApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer

/** Redeeming and reloading passes through the pass API, against its replacement for the US region. */
@RunWith(RobolectricTestRunner::class)
class PassApiTest {
    private lateinit var service: FirebaseService
    private lateinit var server: PassApiServer
    private lateinit var dataSource: PassManagementDataSourceImpl

    /**
     * These are the invited pass's contents: site "12" holding door "34", which a successful
     * redeem copies into the user's credentials.
     */
    private val office = mapOf(
        "accountName" to "Office",
        "userName" to "Ann Lee",
        "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf("34" to mapOf("onAirName" to "Front door")))),
    )

    @Before
    fun setUp() {
        service = DataLayer.firebaseService()
        server = PassApiServer(service.getFirebaseDatabase())
        // The system property is set before any request is made and cleared in tearDown, so no
        // later test inherits this server's URL.
        System.setProperty(AuthClientDefaults.PASS_URL_US, server.baseUrl)
        dataSource = PassManagementDataSourceImpl(service)
        // Redeeming needs a signed-in user: when signed out, both calls fail with -10001 and
        // nothing reaches the server.
        DataLayer.run { service.signInAnonymously2() }
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(AuthClientDefaults.PASS_URL_US)
    }

    @Test
    fun aRedeemedPassIsTheUsersPassInTheDatabase() {
        // invite registers the email, the code and the pass, and returns the invitation whose
        // accountId the redeem must report back as a string.
        val invitation = server.invite("ann@example.com", "ABC123", office)

        val result = DataLayer.run { dataSource.redeemPass("ann@example.com", "ABC123") }

        assertEquals(invitation.accountId.toString(), (result as SdkResult.Success).data.accountId)
        assertEquals(Result.Success(CredentialsState.ACTIVE), DataLayer.run { service.hasFirebaseCredentials() })
        val pass = (DataLayer.run { service.getCredentials() } as Result.Success).value.single()
        assertEquals("Office", pass.accountName)
        assertEquals("Front door", pass.sites!!["12"]!!.doors!!["34"]!!.onAirName)
        // refreshPass answers Success(Unit). The request log then holds exactly one redeem POST
        // followed by one GET.
        assertEquals(SdkResult.Success(Unit), DataLayer.run { dataSource.refreshPass() })
        assertEquals(listOf("POST /pass/redeem", "GET /pass"), server.requests)
    }

    @Test
    fun aWrongCodeOrEmailIsRefusedAndASecondRedeemIsGone() {
        server.invite("ann@example.com", "ABC123", office)

        val wrongCode = DataLayer.run { dataSource.redeemPass("ann@example.com", "XYZ999") }
        val wrongEmail = DataLayer.run { dataSource.redeemPass("bob@example.com", "ABC123") }
        // A wrong code and a wrong email both fail with 404 and leave the user's credentials
        // EMPTY.
        assertEquals(404, (wrongCode as SdkResult.Failed).error.code)
        assertEquals(404, (wrongEmail as SdkResult.Failed).error.code)
        assertEquals(Result.Success(CredentialsState.EMPTY), DataLayer.run { service.hasFirebaseCredentials() })

        // The valid code is redeemed once. After signing out and signing in anonymously again, the
        // same code comes back as 410.
        assertTrue(DataLayer.run { dataSource.redeemPass("ann@example.com", "ABC123") } is SdkResult.Success)
        DataLayer.run {
            service.getFirebaseAuth().signOut()
            service.signInAnonymously2()
        }
        val again = DataLayer.run { dataSource.redeemPass("ann@example.com", "ABC123") }
        assertEquals(410, (again as SdkResult.Failed).error.code)
    }

    @Test
    fun withoutASignedInUserNothingIsSent() {
        service.getFirebaseAuth().signOut()
        assertEquals(-10001, (DataLayer.run { dataSource.redeemPass("ann@example.com", "ABC123") } as SdkResult.Failed).error.code)
        assertEquals(-10001, (DataLayer.run { dataSource.refreshPass() } as SdkResult.Failed).error.code)
        assertTrue(server.requests.isEmpty())
    }
}
