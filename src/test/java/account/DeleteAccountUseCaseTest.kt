/*
 * Runs DeleteAccountUseCase once per sign-in provider, built from the test graph's services much
 * as the settings screen gets it. Each test signs a user in and seeds a database node and a stored
 * session through userDataAndSession. It then sets up the provider's re-authentication and
 * executes deletion with that provider's method, running suspending calls through DataLayer.run.
 * assertAllGone checks that the auth user, the users/uid node and the session key are all null.
 * The last test starts deletion with no Google sign-in on the phone and expects all three to
 * remain.
 */
package account

import app.auth.GoogleSignInWrapper
import app.nfc.UnlinkNFCCredentialsUseCase
import app.nfc2.NfcRepositoryImpl
import app.onair.firebase.FirebaseTokenService
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.result.Result
import com.cynefen.pass.R
import com.cynefen.pass.models.DeleteFirebaseAccountMethod
import com.cynefen.pass.ui.activities.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn as GoogleSignInStore
import com.google.firebase.auth.OAuthProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.DataLayer
import testsupport.ShadowGoogleSignInClient
import testsupport.ViewModelGraph

/**
 * Account deletion through its use case, joined as the settings screen's view model gets it from
 * the component: each path re-authenticates its provider, then the user's data, the user and the
 * local session go.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleSignInClient::class])
class DeleteAccountUseCaseTest {
    private val graph = ViewModelGraph()
    private val tag = java.util.UUID.randomUUID().toString().take(8)

    /**
     * JUnit makes a new instance per test method, so each test gets its own graph and use case.
     */
    private val deleteAccount = DeleteAccountUseCase(
        graph.analytics,
        graph.accounts,
        graph.userData,
        graph.session,
        graph.firebase,
        UnlinkNFCCredentialsUseCase(NfcRepositoryImpl(), FirebaseTokenService(graph.userData), GetCynefenOnairPassUseCase(graph.userData), PassManagementUseCase(graph.passes)),
        GetAccountUseCase(graph.accounts),
        DeleteAccountUseCase2(graph.accounts),
        CheckAccountUseCase(graph.accounts),
    )

    @After
    fun tearDown() {
        // Clears the apple.com entry that the Apple test registers, so it cannot satisfy another
        // test's sign-in.
        OAuthProvider.signInAccounts.clear()
        GoogleSignInStore.zba(DataLayer.app).zbb()
    }

    /** The signed-in user's data in the database and its session on the phone, as after a sign-in. */
    private fun userDataAndSession(): String {
        // Requires a signed-in user; the !! throws at once if a test skipped that step.
        val uid = graph.firebase.getCurrentUserId()!!
        // Writing any child value creates the users/uid node, which assertAllGone later expects to
        // read as null.
        graph.firebase.getFirebaseDatabase().getReference("users/$uid/eulaAcceptedDate").setValue("2026-12-01")
        graph.pelraVo.onLoginSuccess()
        // The "{}" value only makes the session key non-null, so its removal can be observed.
        graph.session.putString("FIREBASE_USER_DATA_KEY", "{}")
        return uid
    }

    private fun assertAllGone(uid: String) {
        assertNull(graph.auth.currentUser)
        // A deleted node reads back with a null value.
        assertNull(DataLayer.run { graph.firebase.getFirebaseDatabase().getReference("users/$uid").get().result.value })
        assertNull(graph.session.getString("FIREBASE_USER_DATA_KEY", null))
    }

    private fun mainActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).get()

    /** What the Google sign-in on the phone leaves behind (the library's sign-in store): its account with the ID token. */
    private fun googleSignedInOnThePhone(idToken: String) {
        // Long.MAX_VALUE / 1000 gives a far-future expirationTime that still fits in a Long if
        // multiplied by 1000.
        val signedIn = GoogleSignInAccount.zab(
            """{"id":"g-1","tokenId":"$idToken","email":"$idToken","expirationTime":${Long.MAX_VALUE / 1000},"obfuscatedIdentifier":"g-1","grantedScopes":[]}"""
        )
        GoogleSignInStore.zba(DataLayer.app).zbc(GoogleSignInOptions.DEFAULT_SIGN_IN, signedIn!!)
    }

    @Test
    fun anEmailAccountIsDeletedAfterItsPasswordIsCheckedAgain() {
        graph.signInEmailAccount("ann-$tag@example.com", verified = true)
        val uid = userDataAndSession()
        // the settings screen's password dialog re-authenticates before the deletion runs
        assertEquals(Result.Success(Unit), DataLayer.run { graph.accounts.refreshToken("secret1") })

        val result = DataLayer.run { deleteAccount.execute(setOf(DeleteFirebaseAccountMethod.EmailAndPassword(true))) }

        // Success alone is not enough: assertAllGone confirms that each of the three deletions
        // took place.
        assertEquals(Result.Success(Unit), result)
        assertAllGone(uid)
    }

    @Test
    fun aGoogleAccountIsDeletedAfterReauthenticatingWithTheLastGoogleSignIn() {
        val email = "ann-$tag@gmail.com"
        DataLayer.run { graph.firebase.signInAnonymously2() }
        assertEquals(Result.Success(Unit), DataLayer.run { graph.accounts.deleteAccount(email) })
        val uid = userDataAndSession()
        // The stored Google account carries the same address as both its tokenId and its email.
        googleSignedInOnThePhone(email)
        // The activity is only constructed, without setup(), so its onCreate has not run.
        val activity = mainActivity()

        val result = DataLayer.run {
            deleteAccount.execute(setOf(DeleteFirebaseAccountMethod.Google(GoogleSignInWrapper(activity), activity, true)))
        }

        assertEquals(Result.Success(Unit), result)
        assertAllGone(uid)
    }

    @Test
    fun anAppleAccountIsDeletedAfterItsOwnAppleSignIn() {
        val appleId = "ann-$tag@privaterelay.appleid.com"
        DataLayer.run { graph.firebase.signInAnonymously2() }
        assertEquals(Result.Success(Unit), DataLayer.run { graph.accounts.changeEmail(appleId, "nonce-1") })
        val uid = userDataAndSession()
        // Any apple.com OAuth sign-in now resolves to the same address that changeEmail set above.
        OAuthProvider.signInAccounts["apple.com"] = appleId

        val activity = mainActivity()

        val result = DataLayer.run { deleteAccount.execute(setOf(DeleteFirebaseAccountMethod.Apple(activity, true))) }

        assertEquals(Result.Success(Unit), result)
        assertAllGone(uid)
    }

    /** A failed re-authentication of the provider the user signed in with stops the deletion: nothing is deleted. */
    @Test
    fun aFailedSignInOfTheCurrentProviderDeletesNothing() {
        val email = "ann-$tag@gmail.com"
        DataLayer.run { graph.firebase.signInAnonymously2() }
        DataLayer.run { graph.accounts.deleteAccount(email) }
        val uid = userDataAndSession()
        val activity = mainActivity()

        // no Google sign-in on this phone
        val result = DataLayer.run {
            deleteAccount.execute(setOf(DeleteFirebaseAccountMethod.Google(GoogleSignInWrapper(activity), activity, true)))
        }

        // The Google error string is returned, and the three checks below show that the user, its
        // database node and the session all survive.
        assertEquals(Result.Failed<Unit>(DataLayer.app.getString(R.string.google_delete_error_message)), result)
        assertEquals(uid, graph.auth.currentUser?.uid)
        assertNotNull(DataLayer.run { graph.firebase.getFirebaseDatabase().getReference("users/$uid").get().result.value })
        assertEquals("{}", graph.session.getString("FIREBASE_USER_DATA_KEY", null))
    }
}
