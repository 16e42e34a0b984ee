package app.call

import android.Manifest
import android.os.Bundle
import android.os.VibratorManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.di.AuthClientDefaults
import app.push.firebase.FirebaseService
import app.start.ShadowCynefenOnair
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity
import com.cynefen.pass.services.CynefenFirebaseMessagingService
import com.cynefen.pass.ui.activities.RoutingActivity
import com.cynefen.sdk.Await
import com.cynefen.sdk.listen
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.stubs.onair.OnAirServer
import com.cynefen.stubs.signalling.DoorStationServer
import com.google.firebase.messaging.RemoteMessage
import com.launchdarkly.sdk.android.LDClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.webrtc.IceCandidate
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.fingerTap
import testsupport.untilMain

/**
 * The intercom call from its push (the messaging service with a call message, the call flag on):
 * the incoming-call screen rings; answering opens the call screen, which signals with the door
 * station replacement and sets up the call on the WebRTC stand-in; the door opens from the call
 * through the OnAir replacement; hanging up, declining and the cancel push end it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = CynefenPassApplication::class,
    instrumentedPackages = ["org.webrtc"],
    shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowCynefenOnair::class,
        ShadowNativeLibraryLoader::class, ShadowPeerConnectionFactory::class, ShadowPeerConnection::class,
        ShadowRtpTransceiver::class, ShadowRtpReceiver::class, ShadowMediaStreamTrack::class],
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class IntercomCallTest {
    /**
     * Set to true in setUp and reset to null in tearDown, so no flag override outlives a test.
     */
    private val flag = "mobile-pass-meldatro"
    /**
     * Started when the test instance is built and closed in tearDown; ringing() sends its url() as
     * the signalling address by default.
     */
    private val station = DoorStationServer().start()
    /**
     * Pass pass-1 holds site 1 but only door 11, so the unlock of door 12 in
     * theDoorOpensFromTheCallOnlyWhenThePassHoldsIt is refused. The client id and secret match the
     * settings set in setUp.
     */
    private val onAir = OnAirServer("call-client", "call-secret")
        .addSite(1, "Office", 11 to "Front door", 12 to "Lab")
        .addPass("pass-1", "1234", "user-77", listOf(1), setOf(11))
    /**
     * Kept so tearDown clears exactly the properties setUp set.
     */
    private lateinit var settings: Map<String, String>
    /**
     * Assigned by ringing(); the tests that pause, recreate or destroy it must ring first.
     */
    private lateinit var call: ActivityController<IncomingCallActivity>

    @Before
    fun setUp() {
        AppGraph.freshProcess()
        // Must start before its authUrl and apiUrl are read into settings below.
        onAir.start()
        settings = mapOf(
            AuthClientDefaults.ONAIR_AUTH_URL_US to onAir.authUrl, AuthClientDefaults.ONAIR_API_URL_US to onAir.apiUrl,
            AuthClientDefaults.ONAIR_CLIENT_ID_US to "call-client", AuthClientDefaults.AUTH_SECRET_US to "call-secret",
        )
        // Set before signedInWithThePass, whose redeem goes to OnAir.
        settings.forEach { (key, value) -> System.setProperty(key, value) }
        // Granted before any call screen exists; the offer checked later sends audio (a=sendrecv).
        shadowOf(AppGraph.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        LDClient.setFlag(flag, true)
        // Comes last, once the OnAir settings and the flag are in place.
        signedInWithThePass()
    }

    @After
    fun tearDown() {
        // Null removes the override instead of leaving the flag false.
        LDClient.setFlag(flag, null)
        settings.keys.forEach(System::clearProperty)
        station.close()
        onAir.close()
        // Runs after both servers are closed.
        AppGraph.noCrash()
    }

    /** A signed-in user whose data holds the pass redeemed at OnAir: site Office (1) with its Front door (11). */
    private fun signedInWithThePass() {
        val firebase = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
        // The anonymous user must exist before getCurrentUserId() gives the path of the
        // credentials.
        DataLayer.run { firebase.signInAnonymously2() }
        val redeemed = Await<CynefenOnairPass>()
        // The listener made by listen reports into redeemed, and ok() then gives the redeemed pass
        // with its tokens.
        CynefenSDKOnair.getInstance().redeemPass("pass-1", "1234", listen<IOnRedeemPassListener>(redeemed))
        val tokens = redeemed.ok().cynefenOnairPassCredentials.tokens
        // The stored credential lists only Front door (11) under Office, with the tokens and
        // moniker of the redeemed pass.
        firebase.getFirebaseDatabase().getReference("users/${firebase.getCurrentUserId()}/credentials/user-77").setValue(
            mapOf(
                "accountId" to 7, "accountName" to "Office", "userName" to "Ada Lane",
                "tokenCredential" to mapOf("refreshToken" to tokens.refreshToken, "accessToken" to tokens.accessToken, "moniker" to "pass-1"),
                "sites" to mapOf("1" to mapOf("onAirSiteName" to "Office", "doors" to mapOf("11" to mapOf("onAirName" to "Front door", "type" to "door")))),
            )
        )
    }

    private fun push(vararg data: Pair<String, String>) {
        // A fresh messaging service is built for each push. Its data-only RemoteMessage carries
        // each pair as a bundle string.
        val service = Robolectric.buildService(CynefenFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
    }

    /** The call push for [door], and the incoming-call screen it starts, ringing. */
    private fun ringing(door: String = "11", url: String = station.url()): IncomingCallActivity {
        // Besides the door, the call push carries the signalling URL and a local STUN server. The
        // cancel push sends only accessPointId.
        push("presignedUrl" to url, "iceServers" to """[{"urls":["stun:127.0.0.1:3478"]}]""", "accessPointId" to door, "doorName" to "Front door")
        // Building the activity from the intent the push started gives it the push's extras.
        val started = shadowOf(AppGraph.app).nextStartedActivity
        call = Robolectric.buildActivity(IncomingCallActivity::class.java, started).setup()
        return call.get()
    }

    /** Taps the incoming-call screen's button [index] in its order on screen (0 declines, 1 answers) at its place, as a finger does. */
    private fun tap(activity: IncomingCallActivity, index: Int) {
        // The incoming-call UI is Compose, hosted in IncomingCallFragment; child 0 of its view is
        // the Compose root.
        val compose = activity.supportFragmentManager.fragments.single { it is IncomingCallFragment }.requireView() as ViewGroup
        // Only nodes with a click action remain, in the order of the semantics tree, so index 0
        // declines and 1 answers.
        val buttons = (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .filter { SemanticsActions.OnClick in it.config }
        // Taps the centre of the button's window bounds, so the touch goes through hit testing
        // instead of calling the action directly.
        fingerTap(activity, buttons[index].boundsInWindow.center)
    }

    /** Answers the ringing call: the call screen, its peer connection once the station's answer is applied. */
    private fun answered(activity: IncomingCallActivity): MeldaTroFragment {
        tap(activity, 1)
        // After answering, the call screen is the only fragment left.
        val screen = activity.supportFragmentManager.fragments.single() as MeldaTroFragment
        // A remote description means the offer reached the station and its answer came back and
        // was applied.
        untilMain("the station's answer applied") { screen.viewModel.peerConnection.remoteDescription != null }
        return screen
    }

    private fun engine(screen: MeldaTroFragment) = Shadow.extract<ShadowPeerConnection>(screen.viewModel.peerConnection).peer

    @Test
    fun answeringOpensTheCallScreenThatSignalsWithTheDoorStation() {
        val activity = ringing()
        val screen = answered(activity)

        val offer = station.offers.single()
        // Audio goes both ways, while video is only received.
        assertTrue(offer, offer.contains("m=audio") && offer.contains("a=sendrecv") && offer.contains("m=video") && offer.contains("a=recvonly"))
        assertEquals(station.answers.single(), screen.viewModel.peerConnection.remoteDescription.description)
        // Two candidates arrive at the station and two reach the engine.
        untilMain("the candidates both ways") { station.candidates.size == 2 && engine(screen).remoteCandidates.size == 2 }
        // The call state the answer set is posted to the main thread from the socket's thread
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.loading_spinner).visibility)
        assertTrue(screen.viewModel.videoTrack.value != null)

        // Answered, the call rings out no more: a later resume starts no 60-second timeout.
        call.pause().resume()
        // Idles past the 60-second timeout; the activity still running shows that no timeout was
        // started on resume.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aCandidateGatheredAfterTheAnswerReachesTheDoorStation() {
        val screen = answered(ringing())
        untilMain("the first candidates") { station.candidates.size == 2 }

        val later = "candidate:3 1 udp 2122260223 127.0.0.1 50002 typ host"
        // Delivered on the signalling thread, as the engine's observer would be; the station's
        // count goes from 2 to 3.
        WebRtcStandIn.onSignalling { engine(screen).observer.onIceCandidate(IceCandidate("0", 0, later)) }
        untilMain("the later candidate at the door station") { station.candidates.size == 3 }
        assertEquals(later, station.candidates.last())
    }

    @Test
    fun anAnsweredCallRingsNoMoreWhenTheScreenTurns() {
        val activity = ringing()
        answered(activity)
        val vibrator = shadowOf(activity.getSystemService(VibratorManager::class.java).defaultVibrator)
        assertFalse(vibrator.isVibrating)

        call.recreate()
        assertFalse(vibrator.isVibrating)
        call.pause().resume()
        assertFalse(call.get().isFinishing)
    }

    @Test
    fun theDoorOpensFromTheCallOnlyWhenThePassHoldsIt() {
        val held = answered(ringing("11"))
        held.requireView().findViewById<View>(R.id.unlock_button).performClick()
        val status = held.requireView().findViewById<TextView>(R.id.unlock_status)
        untilMain("the unlock result") { status.visibility == View.VISIBLE }
        assertEquals(AppGraph.app.getString(R.string.access_point_unlocked), status.text)
        // OnAir records each unlock as a door and pass pair.
        assertEquals(listOf(11 to "pass-1"), onAir.unlocks)
        // Ends the first call before ringing() reassigns call.
        call.pause().stop().destroy()

        val notHeld = answered(ringing("12"))
        notHeld.requireView().findViewById<View>(R.id.unlock_button).performClick()
        val failure = notHeld.requireView().findViewById<TextView>(R.id.unlock_status)
        untilMain("the unlock result") { failure.visibility == View.VISIBLE }
        assertEquals(AppGraph.app.getString(R.string.access_point_failed_unlock), failure.text)
        // Still one entry: the refused door 12 adds nothing.
        assertEquals(listOf(11 to "pass-1"), onAir.unlocks)
    }

    @Test
    fun hangingUpClosesTheSignallingAndEndsTheCall() {
        val activity = ringing()
        val screen = answered(activity)
        // Captured before hang-up, while the view model still holds the connection.
        val peer = engine(screen)

        screen.requireView().findViewById<View>(R.id.hang_up_button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        call.pause().stop().destroy()
        untilMain("the socket closed") { station.closes.isNotEmpty() }
        // 1000 is the WebSocket normal-closure code.
        assertEquals(listOf(1000), station.closes)
        assertTrue(peer.closed)
    }

    @Test
    fun decliningEndsTheCallWithoutCalling() {
        val activity = ringing()
        tap(activity, 0)
        assertTrue(activity.isFinishing)
        assertEquals(RoutingActivity::class.java.name, shadowOf(AppGraph.app).nextStartedActivity.component!!.className)
        // Declining never connects to the door station.
        assertEquals(0, station.connections)
    }

    @Test
    fun aSignallingUrlTheClientCannotOpenEndsTheCallOnAnswer() {
        val activity = ringing(url = "not a url")
        tap(activity, 1)
        assertTrue(activity.isFinishing)
        // No call screen is added when the signalling URL cannot be opened.
        assertTrue(activity.supportFragmentManager.fragments.none { it is MeldaTroFragment })
    }

    @Test
    fun theCancelPushClosesTheRingingCallOfItsDoor() {
        val activity = ringing("11")
        push("accessPointId" to "12")
        // A cancel push for another door leaves this call ringing.
        assertFalse(activity.isFinishing)
        push("accessPointId" to "11")
        assertTrue(activity.isFinishing)
    }
}
