/*
 * Runs CommunicateAccessPointRepository against a local OnAir server that holds one site with one
 * door and one pass granting it. setUp starts the server, initialises the SDK on its URLs and
 * redeems the pass through the SDK. It then builds a Credential from the pass's tokens and the
 * server's BLE credential. The repository gets the graph's store, analytics and use cases, plus an
 * UnlockTracker the tests read. The tests open the door through observeAccessPoint, or through
 * verifyPass with a door code, and check the unlocks the server recorded.
 */
package app.unlock2

import app.model.AccessPointRole
import app.pass.util.PassBridge
import app.result.Result
import app.state.AccessPointState
import app.twofactor.UnlockTracker
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.cynefen.pass.services.pelravo.models.TokenCredential
import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.stubs.onair.OnAirServer
import kotlinx.coroutines.flow.toList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** Opening a door through the pass-unlock repository the app's screens and widgets use, against the OnAir server. */
@RunWith(RobolectricTestRunner::class)
class DoorUnlockRepositoryTest {
    private lateinit var server: OnAirServer
    private lateinit var graph: ViewModelGraph
    private lateinit var pass: CynefenOnairPass
    private lateinit var credential: Credential
    /**
     * Counts the unlocks the repository reports; a fresh one for each test instance.
     */
    private val tracker = UnlockTracker()
    private lateinit var repository: CommunicateAccessPointRepository

    @Before
    fun setUp() {
        graph = ViewModelGraph()
        // Site 1 with door 11, and pass-1 with code 1234 for user-77 granting site 1 and door 11;
        // the ids used below must match these.
        server = OnAirServer("client", "secret")
            .addSite(1, "Office", 11 to "Front door")
            .addPass("pass-1", "1234", "user-77", listOf(1), setOf(11))
        server.start()
        CynefenSDK.getInstance().init(DataLayer.app, CynefenConfiguration("client", "secret", server.authUrl, server.apiUrl, useSDKStorage = true))
        val redeemed = Await<CynefenOnairPass>()
        // Redeemed through the SDK so the pass carries tokens issued by this server; ok() gives
        // back the pass the listener delivered.
        CynefenSDKOnair.getInstance().redeemPass("pass-1", "1234", listen<IOnRedeemPassListener>(redeemed))
        pass = redeemed.ok()
        val tokens = pass.cynefenOnairPassCredentials.tokens
        // Site and door keys are the server's numeric ids as strings, "1" and "11".
        credential = Credential(
            id = "user-77",
            tokenCredential = TokenCredential(tokens.refreshToken, tokens.accessToken, "pass-1", server.bleCredentialOf("pass-1")),
            sites = hashMapOf("1" to Site(id = "1", onAirSiteName = "Office", doors = hashMapOf("11" to Door(id = "11", onAirName = "Front door")))),
        )
        repository = CommunicateAccessPointRepository(graph.store, graph.analytics, graph.useCases(), tracker)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun aChosenDoorOpensAndIsRecordedAsRecentlyUsed() {
        // Picks door 11 of site 1 from the credential as the access point to open.
        val selected = PassBridge.toSelectedAccessPoint(credential.sites!!["1"]!!.doors!!["11"]!!, "1", credential)

        // toList collects the flow until it completes, so results holds every state emitted and
        // the last one is the outcome.
        val results = DataLayer.run { repository.observeAccessPoint(selected, AccessPointRole.USER, null).toList() }

        assertEquals(AccessPointState.SUCCESSFUL, results.last().accessPointState)
        assertEquals(listOf(11 to "pass-1"), server.unlocks)
        assertEquals(1, tracker.unlockCount)
        // The recently used doors are kept as a string under this key, and the door's id appears
        // quoted inside it.
        assertTrue(graph.store.sharedPreferences().getString("RECENTLY_USED_DOORS_KEY", "")!!.contains("\"11\""))
    }

    @Test
    fun aDoorCodeOpensOnlyADoorOneOfThePassesHolds() {
        // Door 99 is on no pass, so verifyPass fails with this message and nothing reaches the
        // server.
        assertEquals(Result.Failed<Unit>("Access point ID not found"), DataLayer.run { repository.verifyPass("99", listOf(pass)) })
        assertTrue(server.unlocks.isEmpty())

        // Door 11 is on pass-1, so the same call unlocks it once.
        assertEquals(Result.Success(Unit), DataLayer.run { repository.verifyPass("11", listOf(pass)) })
        assertEquals(listOf(11 to "pass-1"), server.unlocks)
    }
}
