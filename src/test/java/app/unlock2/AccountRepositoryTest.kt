/*
 * Drives AccountRepositoryImpl end to end against Firebase apps for two regions: the default app
 * stands for the US and the app named FIREBASE_EUROPE for Europe. The graph is built by
 * ViewModelGraph around a push service that only counts token requests. Each test first creates
 * its accounts directly through Firebase Auth with the account helper, then calls the repository.
 * It then checks the resulting Firebase state: the current user with its id and email, the active
 * region, the database and the reset mails sent. Client ids and secrets are set as system
 * properties before the graph is built and cleared after each test.
 */
package app.unlock2

import app.di.AuthClientDefaults
import app.pelravo.PelraVoServiceImpl
import app.push.firebase.FirebaseService
import app.result.Result
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.android.gms.auth.api.signin.internal.zbn as GoogleSignInStore
import org.robolectric.Robolectric
import firebase.AbstractPushNotificationService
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

/** The account jobs through the account repository: sign-up, sign-in (US, then EU), sign-out, password reset, deletion. */
@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {
    private lateinit var firebase: FirebaseService
    private lateinit var pelraVo: PelraVoServiceImpl
    private lateinit var accounts: AccountRepositoryImpl
    /**
     * Counts push getToken calls; a successful sign-up is expected to ask exactly once.
     */
    private var tokenRequests = 0

    // The stand-in keeps each Firebase app's accounts for the whole run: new addresses per test.
    private val tag = java.util.UUID.randomUUID().toString().take(8)
    private val ann = "ann-$tag@example.com"
    private val bob = "bob-$tag@example.eu"
    private val annGoogle = "ann-$tag@gmail.com"

    /**
     * Values for the per-region client id and secret keys, written to system properties in setUp
     * and removed in tearDown.
     */
    private val sdkClient = mapOf(
        AuthClientDefaults.ONAIR_CLIENT_ID_US to "client-us", AuthClientDefaults.ONAIR_CLIENT_ID_EU to "client-eu",
        AuthClientDefaults.AUTH_SECRET_US to "secret-us", AuthClientDefaults.AUTH_SECRET_EU to "secret-eu",
    )

    /** The push service asks messaging for a token; here only the asking is seen. */
    private val push = object : AbstractPushNotificationService {
        override fun getToken() { tokenRequests++ }
        override fun onNewToken(token: String) {}
    }

    @Before
    fun setUp() {
        // Set before ViewModelGraph is built, so anything built there that reads these properties
        // finds them.
        sdkClient.forEach { (key, value) -> System.setProperty(key, value) }
        val graph = ViewModelGraph(push)
        firebase = graph.firebase
        pelraVo = graph.pelraVo
        accounts = graph.accounts
    }

    @After
    fun tearDown() {
        sdkClient.keys.forEach { System.clearProperty(it) }
        // Empties the Apple account mapping that the Apple test fills, so no later test inherits
        // it.
        OAuthProvider.signInAccounts.clear()
        GoogleSignInStore.zba(DataLayer.app).zbb()
    }

    /** An email account made in the given region's Firebase app, signed out again. */
    private fun account(app: FirebaseApp, email: String, password: String) {
        val auth = FirebaseAuth.getInstance(app)
        // Signs in anonymously first so there is a user to link the email credential to; the !!
        // below relies on currentUser being set once this call returns.
        auth.signInAnonymously()
        auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential(email, password))
        // Leaves no signed-in user, so each test does its own sign-in through the repository.
        auth.signOut()
    }

    /**
     * Looked up by name on each read; the default app from FirebaseApp.getInstance() plays the US
     * region.
     */
    private val eu: FirebaseApp get() = FirebaseApp.getInstance("FIREBASE_EUROPE")

    @Test
    fun aGuestSignsUpWithEmailAndSignsInAgain() {
        // Starting as a guest means sign-up links the email to the existing anonymous user instead
        // of creating another one.
        DataLayer.run { firebase.signInAnonymously2() }
        val guest = firebase.getCurrentUserId()

        assertEquals(Result.Success(Unit), DataLayer.run { accounts.signUpWithEmailAndPassword(ann, "secret1") })
        assertEquals("the guest keeps its id", guest, firebase.getCurrentUserId())
        assertEquals(1, tokenRequests)
        firebase.signOut()

        // Signing back in finds that same user in the US app, so the id matches the guest's and
        // the reported provider is "password".
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.signIn(ann, "secret1") })
        assertEquals(guest, firebase.getCurrentUserId())
        assertEquals(FirebaseRegion.FIREBASE_UNITED_STATES, firebase.getRegion())
        assertEquals(Result.Success("password"), DataLayer.run { accounts.getFirebaseAuthProvider() })
    }

    @Test
    fun aGuestSignsUpWithGoogle() {
        DataLayer.run { firebase.signInAnonymously2() }

        // the Google sign-up is the repository's deleteAccount(idToken)
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.deleteAccount(annGoogle) })

        // The saved list holds the provider id of the Google sign-in, and the sign-up asked for a
        // push token once.
        assertEquals(listOf("google.com"), accounts.getSavedEmails())
        assertEquals(1, tokenRequests)
    }

    @Test
    fun anAccountOfTheEuRegionIsFoundAfterTheUsRegion() {
        // The account exists only in the Europe app, so signIn must fail in the US app before it
        // tries Europe.
        account(eu, bob, "secret2")

        assertEquals(Result.Success(Unit), DataLayer.run { accounts.signIn(bob, "secret2") })

        // After falling back, the service stays switched to Europe, with the Europe account as the
        // current user.
        assertEquals(FirebaseRegion.FIREBASE_EUROPE, firebase.getRegion())
        assertEquals(bob, firebase.getCurrentUserEmail())
    }

    @Test
    fun aWrongPasswordFailsInBothRegionsAndTheUsRegionStaysActive() {
        account(FirebaseApp.getInstance(), ann, "secret1")

        // The password matches in neither app, so both the US and the Europe attempts fail and the
        // repository returns a failure.
        val result = DataLayer.run { accounts.signIn(ann, "wrong") }

        assertTrue(result is Result.Failed)
        // Afterwards the US region is the active one and no one is signed in, so the failed
        // attempts leave nothing behind.
        assertEquals(FirebaseRegion.FIREBASE_UNITED_STATES, firebase.getRegion())
        assertNull(firebase.getFirebaseAuth().currentUser)
    }

    @Test
    fun signingOutForgetsTheUserAndItsCachedData() {
        account(FirebaseApp.getInstance(), ann, "secret1")
        DataLayer.run { accounts.signIn(ann, "secret1") }
        // Gives the user a stored acceptance field so that fetchUserData has user data to load,
        // which logout must then drop.
        firebase.getFirebaseDatabase().getReference("users/${firebase.getCurrentUserId()}/eulaAcceptedDate").setValue("2026-12-01")
        pelraVo.onLoginSuccess()
        DataLayer.run { pelraVo.fetchUserData() }

        // logout has to clear both the Firebase user and the user data cached in pelraVo, as the
        // two checks below show.
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.logout() })

        assertNull(firebase.getFirebaseAuth().currentUser)
        assertNull(pelraVo.getUserData())
    }

    @Test
    fun aPasswordResetMailGoesOnlyToAnExistingAccount() {
        account(FirebaseApp.getInstance(), ann, "secret1")

        // fetchProfile is the call that sends the reset mail here: it succeeds for an address with
        // an account and fails for one without.
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.fetchProfile(ann) })
        assertTrue(DataLayer.run { accounts.fetchProfile("nobody@example.com") } is Result.Failed)

        // Exactly one mail went to this test's address; the filter ignores mails sent to any other
        // address.
        assertEquals(listOf(ann), firebase.getFirebaseAuth().sentPasswordResetEmails.filter { it == ann })
    }

    @Test
    fun aDeletedAccountCanNoLongerSignIn() {
        account(FirebaseApp.getInstance(), ann, "secret1")
        DataLayer.run { accounts.signIn(ann, "secret1") }
        val uid = firebase.getCurrentUserId()
        firebase.getFirebaseDatabase().getReference("users/$uid/eulaAcceptedDate").setValue("2026-12-01")
        pelraVo.onLoginSuccess()

        // the password is checked again first (the email path of account deletion)
        assertTrue(DataLayer.run { accounts.refreshToken("wrong") } is Result.Failed)
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.refreshToken("secret1") })
        // The user's data goes first, then the user: deleteUserData before
        // deleteUserAndClearCredentials.
        assertTrue(pelraVo.deleteUserData())
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.deleteUserAndClearCredentials() })

        assertNull(firebase.getFirebaseAuth().currentUser)
        // The whole users node of that uid is gone, not only the acceptance field written above.
        assertNull(DataLayer.run { firebase.getFirebaseDatabase().getReference("users/$uid").get().result.value })
        // The deleted account no longer exists, so signing in with its old password fails.
        assertTrue(DataLayer.run { accounts.signIn(ann, "secret1") } is Result.Failed)
    }

    /** Account deletion's Apple path: re-authenticate with Apple, revoke its token, delete the data and the user. */
    @Test
    fun anAppleAccountIsDeletedOnlyAfterItsOwnAppleSignIn() {
        val appleId = "ann-$tag@privaterelay.appleid.com"
        DataLayer.run { firebase.signInAnonymously2() }
        // changeEmail with the Apple address and a nonce signs the guest in through Apple in this
        // flow.
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.changeEmail(appleId, "nonce-1") })
        pelraVo.onLoginSuccess()
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

        // signInAccounts decides which account the Apple sign-in returns; a different Apple
        // account makes openMainScreen fail, so deletion is never reached.
        OAuthProvider.signInAccounts["apple.com"] = "someone-$tag@privaterelay.appleid.com"
        assertTrue(DataLayer.run { accounts.openMainScreen(activity) } is Result.Failed)

        OAuthProvider.signInAccounts["apple.com"] = appleId
        // With the matching account the re-authentication succeeds and yields the token that
        // register takes next.
        val token = DataLayer.run { accounts.openMainScreen(activity) }
        assertTrue(token is Result.Success)
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.register((token as Result.Success).value) })
        assertTrue(pelraVo.deleteUserData())
        // Same order as the email path: first the data, then the user and its credentials.
        assertEquals(Result.Success(Unit), DataLayer.run { accounts.deleteUserAndClearCredentials() })

        assertNull(firebase.getFirebaseAuth().currentUser)
    }
}
