/*
 * Contract for the app's Firebase access, split into abstract members that an implementation
 * supplies and default members that only forward to them. Region selection (setRegion,
 * initializeEurope, initializeUnitedStates, switchToNoRegion) decides which instances the getters
 * return, so every default that calls a getter acts on the region that is active at call time.
 * Sign-in state is read through isUserLoggedIn and its aliases, or observed through
 * isSignedInFlow.
 */
package firebase

import app.account.CredentialsState
import app.result.Result
import com.cynefen.pass.services.pelravo.models.Credential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import region.FirebaseRegion

/**
 * The app's Firebase session: the US and EU Firebase apps, which of them is the active region,
 * and that region's auth, database, remote config, messaging and installations
 * (implemented by app.push.firebase.FirebaseService). The short names below are the ones callers
 * use for the same members.
 */
interface CynefenFirebaseService {
    fun isEmailVerified(): Boolean
    fun getFirebaseStorage(): FirebaseStorage
    fun getRegionSwitchState(): StateFlow<Boolean>
    fun getCurrentUserId(): String?
    fun initializeUnitedStates()
    fun switchToNoRegion()
    fun getFirebaseInstallations(): FirebaseInstallations?
    suspend fun signInAnonymously2()
    fun isUserLoggedIn(): Boolean
    suspend fun linkEmailCredential(email: String, password: String): Result<Unit>
    suspend fun getInstallationId(): Result<String>
    suspend fun getCredentials(): Result<List<Credential>>
    fun getFirebaseAuth(): FirebaseAuth
    fun getFirebaseDatabase(): FirebaseDatabase
    fun getCurrentUserEmail(): String
    fun isNonAnonymousUser(): Boolean
    fun initializeEurope(forPush: Boolean)
    fun getRemoteConfig(): FirebaseRemoteConfig?
    fun isAnonymousUser(): Boolean
    suspend fun hasFirebaseCredentials(): Result<CredentialsState>
    fun setRegion(newRegion: FirebaseRegion)
    fun getRegion(): FirebaseRegion
    fun getFirebaseMessaging(): FirebaseMessaging
    suspend fun checkIfRegionSwitchIsPossible(): Result<Unit>

    /**
     * These getters call through on every read, so they follow the active region; a value read
     * once and kept is not updated by a later setRegion.
     */
    val auth: FirebaseAuth get() = getFirebaseAuth()
    fun auth(): FirebaseAuth = getFirebaseAuth()
    val database: FirebaseDatabase get() = getFirebaseDatabase()
    fun database(): FirebaseDatabase = getFirebaseDatabase()
    val messaging: FirebaseMessaging get() = getFirebaseMessaging()
    fun remoteConfig(): FirebaseRemoteConfig? = getRemoteConfig()
    fun region(): FirebaseRegion = getRegion()
    fun currentUserId(): String? = getCurrentUserId()
    fun isSignedIn(): Boolean = isUserLoggedIn()
    /**
     * isSignedInFlow's getter builds a new flow each time, so every collector gets its own
     * listener.
     */
    fun signedInState(): Flow<Boolean> = isSignedInFlow

    /** Whether the active region's auth still holds a user (and so its token). */
    fun hasValidToken(): Boolean = getFirebaseAuth().currentUser != null
    fun isUserSignedIn(): Boolean = isUserLoggedIn()
    fun isAnonymous(): Boolean = isAnonymousUser()

    /** True while the signed-in user is a guest (anonymous) session, whose passes are all it has. */
    fun hasCredentials(): Boolean = isAnonymousUser()
    /**
     * checkCredentials and fetchCredentials both call hasFirebaseCredentials again; nothing is
     * cached between calls.
     */
    suspend fun checkCredentials(): Result<CredentialsState> = hasFirebaseCredentials()
    suspend fun fetchCredentials(): Result<CredentialsState> = hasFirebaseCredentials()

    /** Sign-up: the current (anonymous) user is linked to the email and password. */
    suspend fun signUpWithEmailAndPassword(email: String, password: String): Result<Unit> = linkEmailCredential(email, password)

    /** Starts an anonymous session in the active region. */
    fun signIn() {
        // The Task that signInAnonymously returns is dropped, so signIn returns before the session
        // exists; isSignedInFlow reports when it does.
        getFirebaseAuth().signInAnonymously()
    }

    fun signOut() {
        // Signs out of the active region's auth only; the region stays selected until reset is
        // called.
        getFirebaseAuth().signOut()
    }

    /** After a sign-out: no region is selected until the next sign-in picks one. */
    fun reset() = switchToNoRegion()

    /** Local (biometric) authentication guards a redeem only for a signed-in, non-anonymous user. */
    fun canUseLocalAuthentication(): Boolean = isNonAnonymousUser()

    /** The EU app; [forPush] also makes it the default app that messaging uses. */
    fun setEuropeanRegion(forPush: Boolean) = initializeEurope(forPush)
    fun configureDefaultRegion() = initializeUnitedStates()

    /** Whether a user is signed in, now and after every auth change in the active region. */
    val isSignedInFlow: Flow<Boolean>
        get() = callbackFlow {
            // The auth is fetched once per collection, so a region switch during collection leaves
            // the listener on the earlier auth.
            val auth = getFirebaseAuth()
            // Firebase calls an AuthStateListener once when it is registered, so the first value
            // is the current state; trySend drops a value if the flow's buffer is full.
            val listener = FirebaseAuth.AuthStateListener { trySend(it.currentUser != null) }
            auth.addAuthStateListener(listener)
            // awaitClose keeps the flow open until the collector cancels, then removes the
            // listener so it does not outlive collection.
            awaitClose { auth.removeAuthStateListener(listener) }
        }
}
