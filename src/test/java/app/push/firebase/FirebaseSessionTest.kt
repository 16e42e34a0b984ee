/*
 * Exercises the Firebase session service end to end: anonymous sign-in, upgrade to an email
 * account, the credentials state read from the realtime database, and region switching. Each test
 * drives the service and then inspects the auth and database objects it exposes, so what the
 * service writes is what the assertions read. Suspending calls go through DataLayer.run. The order
 * of calls matters: sign-up needs a live anonymous session, and a signed-in user holding a pass
 * with an account id blocks a region switch.
 */
package app.push.firebase

import app.account.CredentialsState
import app.result.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import region.FirebaseRegion
import testsupport.DataLayer

@RunWith(RobolectricTestRunner::class)
class FirebaseSessionTest {
    private lateinit var service: FirebaseService

    @Before
    fun setUp() {
        // Runs before every test, so each test works on the service DataLayer returns at that
        // point.
        service = DataLayer.firebaseService()
    }

    @Test
    fun signUpTurnsTheGuestSessionIntoAnEmailAccountAwaitingVerification() {
        val result = DataLayer.run {
            // The anonymous session comes first; the assertions below show that sign-up converts
            // it into an email user rather than leaving it a guest.
            service.signInAnonymously2()
            service.signUpWithEmailAndPassword("ann@example.com", "secret-1")
        }
        assertEquals(Result.Success(Unit), result)
        assertFalse(service.isAnonymousUser())
        assertEquals("ann@example.com", service.getCurrentUserEmail())
        // Sign-up sends exactly one verification mail, to the new address, as recorded in the auth
        // object's sentVerificationEmails list.
        assertEquals(listOf("ann@example.com"), service.getFirebaseAuth().sentVerificationEmails)
        assertFalse(service.isEmailVerified())

        // The user follows the link in the mail.
        service.getFirebaseAuth().verifyEmail("ann@example.com")
        // Verification is read from the auth object each time, so it changes without signing in
        // again.
        assertTrue(service.isEmailVerified())
    }

    @Test
    fun signUpFailsWithoutASessionAndForAnEmailAlreadyInUse() {
        // Nobody is signed in yet, so sign-up fails instead of creating an account.
        assertTrue(DataLayer.run { service.signUpWithEmailAndPassword("ann@example.com", "secret-1") } is Result.Failed)

        DataLayer.run {
            service.signInAnonymously2()
            service.signUpWithEmailAndPassword("ann@example.com", "secret-1")
            // Signing out and starting a second guest session sets up a different user who tries
            // the address already taken.
            service.getFirebaseAuth().signOut()
            service.signInAnonymously2()
        }
        // Fails even with a different password, so the refusal comes from the address being in
        // use.
        assertTrue(DataLayer.run { service.signUpWithEmailAndPassword("ann@example.com", "other-2") } is Result.Failed)
    }

    @Test
    fun credentialsStateReadsThePassesUnderTheUser() {
        DataLayer.run { service.signInAnonymously2() }
        // The node sits under the user's id, so the reference can only be built after the sign-in
        // above has produced that id.
        val credentials = service.getFirebaseDatabase().getReference("users/${service.getCurrentUserId()}/credentials")
        // With no credentials node at all, the state is EMPTY.
        assertEquals(Result.Success(CredentialsState.EMPTY), DataLayer.run { service.hasFirebaseCredentials() })

        // A pass with a name but no accountId counts as SUSPENDED.
        credentials.child("c1/accountName").setValue("Suspended site")
        assertEquals(Result.Success(CredentialsState.SUSPENDED), DataLayer.run { service.hasFirebaseCredentials() })

        credentials.child("c2").setValue(mapOf("accountId" to 7L, "accountName" to "Office"))
        // One pass with an accountId is enough for ACTIVE, even though c1 is still suspended.
        assertEquals(Result.Success(CredentialsState.ACTIVE), DataLayer.run { service.hasFirebaseCredentials() })
        val passes = (DataLayer.run { service.getCredentials() } as Result.Success).value
        // Every pass is returned in key order, and the suspended one has a null accountId.
        assertEquals(listOf("c1" to null, "c2" to 7L), passes.map { it.id to it.accountId })
    }

    @Test
    fun eachRegionHasItsOwnAccountsAndASignedInUserWithPassesCannotSwitch() {
        DataLayer.run {
            service.signInAnonymously2()
            service.signUpWithEmailAndPassword("eve@example.com", "secret-1")
        }
        val uid = service.getCurrentUserId()
        // A single pass with an account id is what makes the switch check fail while the user is
        // signed in.
        service.getFirebaseDatabase().getReference("users/$uid/credentials/c1/accountId").setValue(1)
        assertTrue(DataLayer.run { service.checkIfRegionSwitchIsPossible() } is Result.Failed)

        service.getFirebaseAuth().signOut()
        // Once signed out, the same data no longer blocks the switch.
        assertEquals(Result.Success(Unit), DataLayer.run { service.checkIfRegionSwitchIsPossible() })
        service.setRegion(FirebaseRegion.FIREBASE_EUROPE)
        assertEquals(FirebaseRegion.FIREBASE_EUROPE, service.getRegion())
        // Changing region leaves no user signed in.
        assertFalse(service.isUserLoggedIn())
        // The account lives in the US project only.
        assertTrue(service.getFirebaseAuth().signInWithEmailAndPassword("eve@example.com", "secret-1").exception != null)
    }
}
