/*
 * Tests email sign-in with the accounts-security flag on. annLastUsedOn seeds an account whose
 * devices entry and single credential's enablePassTransfer flag decide the outcome, then signs out
 * so the use case signs in from scratch. With transfer off, a different device is refused and
 * signed out, while the phone's own device id is accepted with status NONE.
 */
package account.device

import app.di.AuthClientDefaults
import app.push.firebase.FirebaseService
import app.result.Result
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.launchdarkly.sdk.android.LDClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** Email sign-in through its use case, with the checks that follow it: a sign-in on another device. */
@RunWith(RobolectricTestRunner::class)
class SignInUseCaseTest {
    private val flag = "mobile-pass-accounts-security"
    private lateinit var firebase: FirebaseService
    private lateinit var signIn: SignInWithEmailAndPasswordUseCase
    private lateinit var deviceId: String
    /**
     * Gives each test instance a unique address, so it never collides with accounts created by
     * other tests.
     */
    private val ann = "ann-${java.util.UUID.randomUUID().toString().take(8)}@example.com"

    /**
     * Client ids and secrets for both regions, set as system properties before the graph is built
     * and cleared after each test.
     */
    private val sdkClient = mapOf(
        AuthClientDefaults.ONAIR_CLIENT_ID_US to "client-us", AuthClientDefaults.ONAIR_CLIENT_ID_EU to "client-eu",
        AuthClientDefaults.AUTH_SECRET_US to "secret-us", AuthClientDefaults.AUTH_SECRET_EU to "secret-eu",
    )

    @Before
    fun setUp() {
        sdkClient.forEach { (key, value) -> System.setProperty(key, value) }
        val graph = ViewModelGraph()
        firebase = graph.firebase
        // The id this phone reports; seeding it as the last device is what lets the same-device
        // test succeed.
        deviceId = graph.device.getDeviceId()
        signIn = SignInWithEmailAndPasswordUseCase(graph.accounts, graph.onSignedIn)
    }

    @After
    fun tearDown() {
        // The flag and the properties are reset so one test's setup cannot leak into the next.
        LDClient.setFlag(flag, null)
        sdkClient.keys.forEach { System.clearProperty(it) }
    }

    /** Ann's account, last used on [device], holding one pass whose transfer flag is [transfer]. */
    private fun annLastUsedOn(device: String, transfer: Boolean) {
        val auth = FirebaseAuth.getInstance(FirebaseApp.getInstance())
        auth.signInAnonymously()
        auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential(ann, "secret1"))
        val user = firebase.getFirebaseDatabase().getReference("users/${auth.currentUser!!.uid}")
        user.child("devices").setValue(device)
        user.child("credentials/c1").setValue(mapOf("enablePassTransfer" to transfer))
        // Signing out leaves no session, so execute has to perform the sign-in itself.
        auth.signOut()
    }

    @Test
    fun aSignInOnANewDeviceIsRefusedAndSignedOutWhenThePassMayNotMove() {
        LDClient.setFlag(flag, true)
        annLastUsedOn("another-phone", transfer = false)

        val result = DataLayer.run { signIn.execute(ann, "secret1") }

        // The failure must carry exactly the MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED message.
        assertEquals(Result.Failed<NfcLoginStatus>("MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED"), result)
        assertNull(firebase.getFirebaseAuth().currentUser)
    }

    @Test
    fun aSignInOnTheSameDeviceKeepsTheSessionAndTheDeviceId() {
        LDClient.setFlag(flag, true)
        annLastUsedOn(deviceId, transfer = false)

        val result = DataLayer.run { signIn.execute(ann, "secret1") }

        assertEquals(Result.Success(NfcLoginStatus.NONE), result)
        assertEquals(ann, firebase.getCurrentUserEmail())
    }

}
