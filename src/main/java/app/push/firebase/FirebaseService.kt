/*
 * Keeps one Firebase app for each region (Europe and United States) and points a shared set of
 * handles (auth, database, remote config, installations, messaging, storage) at whichever app
 * setRegion selects. initializeUnitedStates or initializeEurope creates or reuses the region's app
 * and then calls setRegion, so one of them must run before any getter that reads a lateinit
 * handle. User queries read currentUser from the active auth, and credential checks read
 * users/<uid>/credentials from the active database. checkIfRegionSwitchIsPossible combines login
 * state with credential state and, in one case, suspends until an auth-state callback arrives.
 */
package app.push.firebase

import android.annotation.SuppressLint
import android.content.Context
import app.di.AuthClientDefaults
import app.account.CredentialsState
import region.FirebaseRegion
import region.Region
import app.result.Result
import com.cynefen.pass.BuildConfig
import com.cynefen.pass.R
import com.cynefen.pass.services.pelravo.models.Credential
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.database
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.Firebase
import com.google.firebase.app
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.firebase.storage.FirebaseStorage
import coroutines.resumeContinuation
import firebase.CynefenFirebaseService
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import logging.AppLogger
import prefs.SharedPreferencesService
import usecase.firebase.GetFirebaseOptionsUseCase

@SuppressLint("CheckResult")
class FirebaseService constructor(
    private val context: Context,
    private val optionsProvider: GetFirebaseOptionsUseCase,
    private val sessionManager: SharedPreferencesService
) : CynefenFirebaseService {
    /**
     * Both apps stay unset until their initialize method runs, and setRegion reads the matching
     * one, so selecting Europe before initializeEurope throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAppEU: FirebaseApp
    private lateinit var firebaseAppUS: FirebaseApp
    /**
     * Replaced on every setRegion call with a real region, so getFirebaseAuth throws until the
     * first such call.
     */
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firebaseDatabase: FirebaseDatabase
    /**
     * Unlike the lateinit handles, this and remoteConfig are nullable, so their getters return
     * null before a region has been selected.
     */
    private var firebaseInstallations: FirebaseInstallations? = null
    private lateinit var firebaseMessaging: FirebaseMessaging
    private var remoteConfig: FirebaseRemoteConfig? = null
    private lateinit var firebaseStorage: FirebaseStorage
    private var region: FirebaseRegion = FirebaseRegion.NO_REGION_SELECTED
    /**
     * A single listener instance, so setRegion can detach it from the old auth and attach it to
     * the new one.
     */
    private val authStateListener = AuthStateChangeListener(this)
    /**
     * Written by other classes in the module; setRegion resets it to false, and outside code reads
     * it only through the read-only view below.
     */
    internal val regionSwitchInProgress = MutableStateFlow(false)
    private val _regionSwitchState = regionSwitchInProgress.asStateFlow()

    override fun isEmailVerified(): Boolean {
        // The reload Task is started but not awaited, so the check below reads whatever state the
        // user object holds at that moment.
        getFirebaseAuth().currentUser?.reload()

        val user = getFirebaseAuth().currentUser
        return user != null && user.isEmailVerified
    }

    override fun getFirebaseStorage(): FirebaseStorage {
        return firebaseStorage
    }

    override fun getRegionSwitchState(): StateFlow<Boolean> {
        return _regionSwitchState
    }


    override fun getCurrentUserId(): String? {
        return getFirebaseAuth().currentUser?.uid
    }


    override fun initializeUnitedStates() {
        // The region is reset first so that setRegion sees NO_REGION_SELECTED and skips
        // updateSessionRegion(false), even when the previous region was Europe.
        this.region = FirebaseRegion.NO_REGION_SELECTED
        val usFirebaseOptions =
            optionsProvider.getFirebaseOptions(Region.US)

        // initializeApp without a name builds the default app and throws if a default already
        // exists, in which case the existing default app is reused.
        try {
            this.firebaseAppUS =
                FirebaseApp.initializeApp(this.context, usFirebaseOptions)
        } catch (ex: Exception) {
            this.firebaseAppUS = Firebase.app("[DEFAULT]") // this is default app
        }

        this.setRegion(FirebaseRegion.FIREBASE_UNITED_STATES)
    }

    override fun switchToNoRegion() {
        // The region changes only when nobody is signed in; otherwise it is left unchanged and the
        // refusal is logged. The handles are not touched in either case.
        if (!isUserLoggedIn()) {
            this.region = FirebaseRegion.NO_REGION_SELECTED
        } else {
            AppLogger.log("Can not switch to no region because user is Logged in", "Firebase")
        }
    }

    override fun getFirebaseInstallations(): FirebaseInstallations? {
        return firebaseInstallations
    }

    override suspend fun signInAnonymously2() {
        // A failed sign-in is rethrown to the caller by await.
        getFirebaseAuth().signInAnonymously().await()
    }

    override fun isUserLoggedIn(): Boolean {
        var isLggedIn = false
        // The catch also covers reading auth before any region is set, and that case reports false
        // after logging.
        try {
            if (getFirebaseAuth().currentUser != null) {
                isLggedIn = true
            } else {
                isLggedIn = false
            }
        } catch (e: Exception) {
            AppLogger.errorHandler(e)
        }
        return isLggedIn
    }


    override suspend fun linkEmailCredential(email: String, password: String) : Result<Unit> {
        // Suspends until LinkCredentialsListener resumes k with the link outcome. Without a
        // current user it resumes at once with Failed.
        return suspendCancellableCoroutine { k ->
            val credential = EmailAuthProvider.getCredential(email, password)
            val currentUser = getFirebaseAuth().currentUser
            if (currentUser != null) {
                currentUser.linkWithCredential(credential)
                    .addOnCompleteListener(LinkCredentialsListener(currentUser, k))
            } else {
                resumeContinuation(Result.Failed("Error Linking Credentials current user is null"), k)
            }
        }
    }

    override suspend fun getInstallationId(): Result<String> {
        // The id Task's completion listener and its failure listener both receive the same
        // continuation k.
        return suspendCancellableCoroutine { k ->
            this.firebaseInstallations?.id?.addOnCompleteListener(
                FirebaseInstallationIdListener(k)
            )?.addOnFailureListener(InstallationIdFailureListener(k))
        }
    }

    override suspend fun getCredentials(): Result<List<Credential>> {
        return try {
            val reference =
                getFirebaseDatabase().getReference("users/${getCurrentUserId()}/credentials")
            // A missing node is not an error here and yields Success with an empty list.
            val dataSnapshot = reference.get().await()
            if (dataSnapshot.exists()) {
                val credentials = mutableListOf<Credential>()
                for (credentialSnapshot in dataSnapshot.children) {
                    // Each child is mapped to Credential, and the child's key is copied into id;
                    // children that map to null are skipped.
                    val credential = credentialSnapshot.getValue(Credential::class.java)
                    credential?.let {
                        it.id = credentialSnapshot.key
                    }
                    if (credential != null) {
                        credentials.add(credential)
                    }
                }
                Result.Success(credentials)
            } else {
                Result.Success(emptyList())
            }
        } catch (exception: Exception) {
            // Any exception, including an unset auth or database, becomes Failed carrying the
            // exception message.
            exception.localizedMessage?.let { AppLogger.errorHandler(Throwable(it)) }
            Result.Failed("Error retrieving credentials: ${exception.message}")
        }
    }

    /**
     * Throw error if nothing
     * */
    override fun getFirebaseAuth(): FirebaseAuth {
        return this.firebaseAuth
    }

    override fun getFirebaseDatabase(): FirebaseDatabase {
        return this.firebaseDatabase
    }

    override fun getCurrentUserEmail(): String {
        // Returns an empty string when there is no user or the user has no email.
        return getFirebaseAuth().currentUser?.email ?: ""
    }

    override fun isNonAnonymousUser(): Boolean {
        val user = getFirebaseAuth().currentUser
        // True only for a signed-in, non-anonymous user; false when no one is signed in.
        return user?.run { !isAnonymous } ?: false
    }

    override fun initializeEurope(forPush: Boolean) {
        val euFirebaseOptions =
            optionsProvider.getFirebaseOptions(Region.EUROPE)

        try {
            // The app is named, so a second call finds the name already taken and falls back to
            // the existing "FIREBASE_EUROPE" app.
            this.firebaseAppEU =
                FirebaseApp.initializeApp(this.context, euFirebaseOptions, "FIREBASE_EUROPE")
        } catch (ex: Exception) {
            this.firebaseAppEU = Firebase.app("FIREBASE_EUROPE")
        }

        // With forPush, the Europe options are also offered as the unnamed default app.
        if (forPush) {
            try {
                FirebaseApp.initializeApp(this.context, euFirebaseOptions)
            } catch (ex: Exception) {
                // the default app may already be initialized
            }
        }

        // The region is not reset here, unlike initializeUnitedStates, so moving from the United
        // States to Europe triggers updateSessionRegion(false).
        this.setRegion(FirebaseRegion.FIREBASE_EUROPE)
    }



    override fun getRemoteConfig(): FirebaseRemoteConfig? {
        return this.remoteConfig
    }

    override fun isAnonymousUser(): Boolean {
        // Returns false both when no user is signed in and when auth cannot be read.
        return try {
            return getFirebaseAuth().currentUser?.isAnonymous ?: false
        } catch (ex: Exception) {
            false
        }
    }

    override suspend fun hasFirebaseCredentials(): Result<CredentialsState> {
        return try {
            val path = "users/${this.getCurrentUserId()}/credentials"
            // The read is bounded by AuthClientDefaults.timeoutMillis, and the resulting
            // TimeoutCancellationException is caught before the general Exception and reported as
            // "Timeout".
            val users = withTimeout(AuthClientDefaults.timeoutMillis) {
                getFirebaseDatabase().getReference(path).get().await()
            }
            if (!users.exists()) {
                AppLogger.log("Failed to check for credentials", "Firebase")
                Result.Failed<CredentialsState>("Failed to check for credentials")
            }
            when {
                // Example: two children with one holding accountId gives ACTIVE; two children with
                // neither holding it gives SUSPENDED; no children gives EMPTY.
                users.childrenCount > 0 && users.children.any { it.hasChild("accountId") } -> {
                    AppLogger.log("User has active credentials", "Firebase")
                    Result.Success(CredentialsState.ACTIVE)
                }

                users.childrenCount > 0 -> {
                    AppLogger.log("User is suspended", "Firebase")
                    Result.Success(CredentialsState.SUSPENDED)
                }

                else -> {
                    AppLogger.log("User has empty credentials", "Firebase")
                    Result.Success(CredentialsState.EMPTY)
                }
            }
        } catch (e: TimeoutCancellationException) {
            e.localizedMessage?.let { AppLogger.errorHandler(Throwable(it)) }
            Result.Failed("Timeout")
        } catch (e: Exception) {
            e.localizedMessage?.let { AppLogger.errorHandler(Throwable(it)) }
            Result.Failed("Failed to check for credentials")
        }
    }

    override fun setRegion(newRegion: FirebaseRegion) {
        // Only a move between two different real regions calls updateSessionRegion(false). For
        // example, US to EU calls it, while NO_REGION_SELECTED to US or EU to EU does not.
        if (this.region != newRegion && this.region != FirebaseRegion.NO_REGION_SELECTED) {
            sessionManager.updateSessionRegion(false)
        }

        // The new value is stored even for NO_REGION_SELECTED, which then returns below and leaves
        // every handle pointing at the previous app.
        this.region = newRegion

        //Update Region used
        val firebaseApp = when (newRegion) {
            FirebaseRegion.FIREBASE_EUROPE -> firebaseAppEU
            FirebaseRegion.FIREBASE_UNITED_STATES -> firebaseAppUS
            FirebaseRegion.NO_REGION_SELECTED -> return
        }
        // The switch flag is cleared before the handles are swapped.
        regionSwitchInProgress.update { false }
        this.firebaseDatabase = Firebase.database(firebaseApp)
        /**
         * User can back to online mode in offline and working will be enabled
         * payload of data out there
         * */
        val database = getFirebaseDatabase()
        try {
            // A database that is already in use rejects this call, and the catch only logs so the
            // rest of the setup still runs.
            database.setPersistenceEnabled(true)
        } catch (e: Exception) {
            AppLogger.errorHandler(Throwable(e.localizedMessage))
        }

        //Clear the old listener
        if (::firebaseAuth.isInitialized) {
            // The isInitialized check skips removal on the first call, when there is no previous
            // auth to detach from.
            getFirebaseAuth().removeAuthStateListener(authStateListener)
        }

        // Set the firebase auth
        this.firebaseAuth = Firebase.auth(firebaseApp)
        getFirebaseAuth().addAuthStateListener(authStateListener)

        // Set the firebase remote config
        this.remoteConfig = Firebase.remoteConfig(firebaseApp)
        // Release builds refetch at most once per hour (3600 s); other flavors refetch at most
        // every 60 s.
        val remoteConfigSettings = remoteConfigSettings {
            if (BuildConfig.FLAVOR == "release") {
                minimumFetchIntervalInSeconds = 3600
            } else {
                minimumFetchIntervalInSeconds = 60
            }
        }
        // Both settings calls return Tasks that are not awaited, so they may still be pending when
        // setRegion returns.
        this.remoteConfig?.setConfigSettingsAsync(remoteConfigSettings)
        this.remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)

        // Set the firebase dynamic links
        Firebase.dynamicLinks(firebaseApp)
        // Installations and messaging are pulled from the app's component container and cast to
        // their concrete types.
        this.firebaseInstallations =
            firebaseApp.get(FirebaseInstallationsApi::class.java) as FirebaseInstallations
        this.firebaseMessaging = firebaseApp.get(FirebaseMessaging::class.java) as FirebaseMessaging
        this.firebaseStorage = FirebaseStorage.getInstance(firebaseApp)
    }

    override fun getRegion(): FirebaseRegion {
        return this.region
    }

    /**
     * Throws UninitializedPropertyAccessException until setRegion has run with a real region.
     */
    override fun getFirebaseMessaging(): FirebaseMessaging = this.firebaseMessaging

    override suspend fun checkIfRegionSwitchIsPossible(): Result<Unit> {
        // Signed out means nothing is tied to the current region, so the switch is allowed at
        // once.
        return if (!this.isUserLoggedIn()) {
            Result.Success(Unit)
        } else {
            when (val credsResult = hasFirebaseCredentials()) {
                is Result.Success -> {
                    when (credsResult.value) {
                        // Only EMPTY credentials wait on auth state; ACTIVE and SUSPENDED are
                        // refused, and a failed lookup passes its message on.
                        CredentialsState.EMPTY -> {
                            // Wait until the user is signed out
                            suspendCancellableCoroutine<Result<Unit>> { k ->
                                try {
                                    // Suspends until RegionChangeListener receives a callback from
                                    // the current auth.
                                    getFirebaseAuth().addAuthStateListener(RegionChangeListener(k))
                                } catch (e: Exception) {
                                    resumeContinuation(Result.Failed("Failed to change region: ${e.message}"), k)
                                }
                            }
                        }

                        else -> {
                            /**
                             * We would not change region until user signs out
                             */
                            Result.Failed("Failed to change region: $region -> Because user has credentials in the current region")
                        }
                    }
                }

                is Result.Failed -> {
                    Result.Failed("Failed to change region: ${credsResult.message}")
                }
            }
        }
    }

    private class RegionChangeListener(private val k: CancellableContinuation<Result<Unit>>) :
        FirebaseAuth.AuthStateListener {
        /**
         * Resumes k on the callback it receives: Success when no user is signed in, otherwise
         * Failed.
         */
        override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
            val firebaseUser = firebaseAuth.currentUser
            if (firebaseUser == null) {
                resumeContinuation(Result.Success(Unit), k)
            } else {
                resumeContinuation(Result.Failed("Failed to change region: Failed to sign out"), k)
            }
        }
    }
}
