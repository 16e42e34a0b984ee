/*
 * Runs ExecuteReaderCommandUseCase for a door and a reader-command state against a local pass
 * server, and checks which commands the server was asked to engage. setUp has a required order:
 * start the server, initialise the SDK with its URLs, redeem the pass to obtain real tokens, write
 * those tokens into the signed-in user's credential node, load the user data, and only then build
 * the repository and the use case. server.engaged lists the (door, command id) pairs the server
 * received.
 */
package app.quaravio

import app.result.Result
import app.unlock2.OnAirRepositoryImpl
import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.stubs.onair.OnAirServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph
import u8.ReaderCommand

/** Arming a door's reader through its reader command, with the pass the user's data holds, against the OnAir server. */
@RunWith(RobolectricTestRunner::class)
class ReaderCommandTest {
    /**
     * Closed in tearDown; each test gets a freshly started server.
     */
    private lateinit var server: OnAirServer
    private lateinit var execute: ExecuteReaderCommandUseCase

    @Before
    fun setUp() {
        val graph = ViewModelGraph()
        // Site 1 has doors 11 and 12, and the pass covers both. rc-disarm is registered on both
        // doors, but rc-arm only on door 11, so door 12 has no Arm command.
        server = OnAirServer("client", "secret")
            .addSite(1, "Office", 11 to "Front door", 12 to "Back door")
            .addPass("pass-1", "1234", "user-77", listOf(1), setOf(11, 12))
            .addReaderCommand("rc-disarm", "Disarm", 0, 11, 12)
            .addReaderCommand("rc-arm", "Arm", 1, 11)
        server.start()
        CynefenSDK.getInstance().init(DataLayer.app, CynefenConfiguration("client", "secret", server.authUrl, server.apiUrl, useSDKStorage = true))
        // The redeem is asynchronous; Await collects the listener's answer so the tokens can be
        // read on the next lines.
        val redeemed = Await<CynefenOnairPass>()
        CynefenSDKOnair.getInstance().redeemPass("pass-1", "1234", listen<IOnRedeemPassListener>(redeemed))
        // These tokens come from this server's own redeem, so the credential written below is one
        // the server accepts.
        val tokens = redeemed.ok().cynefenOnairPassCredentials.tokens

        DataLayer.run { graph.firebase.signInAnonymously2() }
        // The anonymous sign-in just above must have produced a user, which is why the non-null
        // assertion holds.
        val uid = graph.firebase.getCurrentUserId()!!
        // The credential mirrors the server's pass: site "1", doors "11" and "12" as string keys,
        // and the moniker set to the pass id.
        graph.firebase.getFirebaseDatabase().getReference("users/$uid/credentials/c1").setValue(
            mapOf(
                "accountId" to 7, "accountName" to "Office", "userName" to "Ada Lane",
                "tokenCredential" to mapOf("refreshToken" to tokens.refreshToken, "accessToken" to tokens.accessToken, "moniker" to "pass-1"),
                "sites" to mapOf("1" to mapOf("onAirSiteName" to "Office", "doors" to mapOf(
                    "11" to mapOf("onAirName" to "Front door", "type" to "door"), "12" to mapOf("onAirName" to "Back door", "type" to "door")))),
            )
        )
        // Must run after the credential is written, because it loads the passes from the user's
        // data.
        DataLayer.run { graph.userData.initializeUserDataAndPathResourceVariables() }

        val useCases = graph.useCases()
        val repository = OnAirRepositoryImpl(useCases.getCynefenSelectedAccessPointFromAccessPointIdUseCase)
        // The finder picks the command for the door and state; the fetcher loads the commands
        // through the same repository.
        execute = ExecuteReaderCommandUseCase(repository, ReaderCommandFinder(), ReaderCommandFetcher(useCases, repository))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun armingADoorEngagesTheReaderCommandForTheArmState() {
        assertEquals(Result.Success(Unit), DataLayer.run { execute("11", ReaderCommand.READER_COMMAND_ARM) })
        // Exactly one engage request: door 11 with the Arm command.
        assertEquals(listOf(11 to "rc-arm"), server.engaged)
    }

    @Test
    fun aDoorWithoutACommandForTheStateIsNotEngaged() {
        // Door 12 only has the Disarm command, so looking up an Arm command gives a null id and
        // the use case fails before contacting the server.
        assertEquals(Result.Failed<Unit>("readerCommandId is null"), DataLayer.run { execute("12", ReaderCommand.READER_COMMAND_ARM) })
        assertTrue(server.engaged.isEmpty())
    }

    @Test
    fun aDoorNoPassHoldsIsRefusedBeforeAnyRequest() {
        // Door 99 is in no pass, so the use case refuses it and the server sees no request.
        assertEquals(
            Result.Failed<Unit>("Access Point Id was not found in any of the passes"),
            DataLayer.run { execute("99", ReaderCommand.READER_COMMAND_ARM) },
        )
        assertTrue(server.engaged.isEmpty())
    }
}
