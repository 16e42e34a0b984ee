/*
 * Implements the account repository on top of Firebase Authentication, Google Sign-In and the
 * apple.com OAuth provider, turning callback-based Firebase tasks into suspend functions or
 * ActionCallback calls. Many suspend methods wrap a task in suspendCoroutine or
 * suspendCancellableCoroutine and hand the continuation to a small listener object, which resumes
 * it with a Result. Email sign-in goes through the region-switch use case, trying the US Firebase
 * region first and then Europe. The state shared between calls is pendingJob, the
 * email-verification poll started by setListener, plus the auth-state listeners registered on
 * sign-in and sign-out.
 */
package app.unlock2

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.di.AuthClientDefaults
import app.pass.util.launchRepeating
import app.push.firebase.EncryptedSharedPreferencesStore as CynefenPreferences
import firebase.AbstractPushNotificationService as PushNotificationService
import app.repository.AccountRepository
import app.repository.FirebaseRepository
import app.result.Result
import com.cynefen.pass.R
import com.cynefen.pass.models.AuthenticateCredentials
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import firebase.CynefenFirebaseService
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import logging.AppLogger
import okhttp3.OkHttpClient
import app.service.OnairFirebaseService
import region.FirebaseRegion
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import usecase.firebase.SwitchFirebaseRegionUseCase

class AccountRepositoryImpl(
    val cynefenFirebaseService: CynefenFirebaseService,
    val pushNotificationService: PushNotificationService,
    val switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
    val pelraVoRepository: FirebaseRepository,
    val pelraVoService: OnairFirebaseService,
) : AccountRepository {
    /**
     * Retrofit proxy for AccountApi, built once in init with its own OkHttpClient and a Gson
     * converter.
     */
    val authApi: AccountApi

    /**
     * Handle of the repeating email-verification check started by setListener; it is cancelled
     * there once the user turns out to be verified.
     */
    var pendingJob: Job? = null

    init {
        // Retrofit rejects a base URL whose path does not end in "/", so AUTH_CLIENT must keep
        // that form or construction of the repository throws.
        authApi =
            Retrofit
                .Builder()
                .client(OkHttpClient.Builder().build())
                .baseUrl(AuthClientDefaults.AUTH_CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AccountApi::class.java)
    }

    /**
     * Sends a password-reset email to the given address. It uses suspendCoroutine, so cancelling
     * the caller does not detach the listeners; a null localized message falls back to the fixed
     * text.
     */
    override suspend fun fetchProfile(email: String): Result<Unit> = suspendCoroutine { continuation ->
        cynefenFirebaseService.auth.sendPasswordResetEmail(email)
            .addOnSuccessListener {
                continuation.resume(Result.Success(Unit))
            }
            .addOnFailureListener { exception ->
                val errorMessage = exception.localizedMessage ?: "Error Forgot Password"
                continuation.resume(Result.Failed(errorMessage))
            }
    }

    /**
     * The cases resolve as follows. If switching to the US region fails, a single sign-in is tried
     * in whatever region is active. If the US attempt fails and the switch to Europe fails, the US
     * failure is returned. If both attempts fail, the Europe message is returned after the region
     * is set back.
     */
    override suspend fun signIn(
        username: String,
        password: String,
    ): Result<Unit> {
        // switch firebase region to US and sign in; if sign-in fails, try the European region
        return when (switchFirebaseRegionUseCase.switchRegion(FirebaseRegion.FIREBASE_UNITED_STATES)) {
            is Result.Failed -> {
                signInFirebaseAccount(username, password)
            }

            is Result.Success -> {
                when (val result = signInFirebaseAccount(username, password)) {
                    is Result.Success -> {
                        result
                    }

                    is Result.Failed -> {
                        when (switchFirebaseRegionUseCase.switchRegion(FirebaseRegion.FIREBASE_EUROPE)) {
                            is Result.Success -> {
                                when (val secondResult = signInFirebaseAccount(username, password)) {
                                    is Result.Success -> {
                                        secondResult
                                    }

                                    is Result.Failed -> {
                                        // reset to US region if sign-in fails in both regions
                                        switchFirebaseRegionUseCase.switchRegion(FirebaseRegion.FIREBASE_UNITED_STATES)
                                        // Analytics logging is switched on only on this path,
                                        // where both regions rejected the credentials.
                                        CynefenPreferences.setShouldLogToAnalytics(true)
                                        Result.Failed(secondResult.message)
                                    }
                                }
                            }

                            is Result.Failed -> {
                                result
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Revokes the given access token through Firebase Auth. The continuation is referenced only by
     * AppleTokenRevokeListener, so that listener alone can resume it.
     */
    override suspend fun register(token: String): Result<Unit> = suspendCancellableCoroutine { continuation ->
        cynefenFirebaseService.auth.revokeAccessToken(token)
            .addOnCompleteListener(
                AppleTokenRevokeListener(continuation),
            )
    }

    /**
     * Nothing is called back for an anonymous user, so a caller waiting on onSuccess or onFailure
     * gets no answer in that case.
     */
    override fun setListener(listener: AccountRepository.ActionCallback) {
        if (cynefenFirebaseService.auth.currentUser?.isAnonymous == true) {
            return
        }

        if (cynefenFirebaseService.auth.currentUser?.isEmailVerified == true) {
            AppLogger.i("User is already verified", "Authentication")
            // An earlier listener's polling has nothing left to wait for.
            pendingJob?.cancel()
            listener.onSuccess()
        } else {
            // An unverified user gets a check that repeats every 2000 ms. EmailVerificationCheck
            // receives the repository and the listener, and the job is kept in pendingJob so a
            // later verified call can cancel it.
            pendingJob = CoroutineScope(Dispatchers.IO).launchRepeating(
                repeatInterval = 2000L,
                block = EmailVerificationCheck(this, listener),
            )
        }
    }

    /**
     * Returns the current user's uid. With no user, toString on the null uid yields the text
     * "null" rather than a null value.
     */
    override fun getToken(): String = cynefenFirebaseService.auth.currentUser?.uid.toString()

    /**
     * Reauthenticates the signed-in user with the apple.com provider through a browser-based
     * activity flow. Both a null activity and a missing user resume at once with a failure.
     */
    override suspend fun openMainScreen(activity: Activity?): Result<String> =
        suspendCancellableCoroutine { continuation ->
            if (activity == null) {
                continuation.resume(Result.Failed("Activity is null"))
                return@suspendCancellableCoroutine
            }

            val provider =
                OAuthProvider.newBuilder("apple.com").apply {
                    // Sends the device language code, for example "en" for an English locale, so
                    // the provider's page is localized.
                    addCustomParameter("locale", Locale.getDefault().language)
                    scopes = listOf("email", "name")
                }

            val currentUser =
                cynefenFirebaseService.auth.currentUser ?: run {
                    continuation.resume(Result.Failed("User is null"))
                    return@suspendCancellableCoroutine
                }

            currentUser
                .startActivityForReauthenticateWithProvider(activity, provider.build())
                .addOnSuccessListener(AppleSignInSuccessHandler(continuation)::invoke)
                .addOnFailureListener(AppleSignInFailureListener(continuation))
        }

    /**
     * Returns true only when a user is signed in anonymously; it returns false with no user or
     * with a non-anonymous one.
     */
    override fun isLoggedIn(): Boolean = cynefenFirebaseService.auth.currentUser?.isAnonymous ?: false

    /**
     * Reads the Google account out of the result intent of the Google sign-in activity.
     * GoogleSignInListener is the only holder of the continuation.
     */
    override suspend fun handleIntent(intent: Intent): Result<AuthenticateCredentials> = suspendCancellableCoroutine { continuation ->
        val googleSignInTask =
            GoogleSignIn.getSignedInAccountFromIntent(intent).apply {
                addOnCompleteListener(GoogleSignInListener(continuation))
            }
    }

    override suspend fun refreshToken(password: String): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            val credential =
                cynefenFirebaseService.auth.currentUser?.email?.let {
                    EmailAuthProvider.getCredential(
                        it,
                        password,
                    )
                }
            // With no signed-in user or no email on the account, no listener is attached and the
            // continuation resumes with a failure.
            credential?.let { cred ->
                cynefenFirebaseService.auth.currentUser?.reauthenticate(cred)?.addOnCompleteListener(
                    TaskResultContinuationListener(continuation),
                )
            } ?: continuation.resume(Result.Failed("User is null"))
        }

    /**
     * Reauthenticates the current Firebase user with the ID token of the last Google account on
     * the device. A missing Google account fails with the localized delete-error string, and a
     * missing Firebase user fails with "User is null".
     */
    override suspend fun signInWithGoogle(context: Context): Result<Unit> =
        suspendCoroutine { continuation ->
            val account = GoogleSignIn.getLastSignedInAccount(context)
            if (account != null) {
                val credential = GoogleAuthProvider.getCredential(account.idToken, null)
                cynefenFirebaseService.auth.currentUser?.reauthenticate(credential)?.addOnCompleteListener(
                    GoogleAccountDeleteListener(continuation),
                ) ?: continuation.resume(Result.Failed("User is null"))
            } else {
                continuation.resume(
                    Result.Failed(
                        context.getString(
                            R.string.google_delete_error_message,
                        ),
                    ),
                )
            }
        }

    /**
     * Sends a verification email to the current user. With no user, no task is created and neither
     * callback method is ever called.
     */
    override fun addObserver(callback: AccountRepository.ActionCallback) {
        cynefenFirebaseService.auth.currentUser
            ?.sendEmailVerification()
            ?.addOnSuccessListener { callback.onSuccess() }
            ?.addOnFailureListener { callback.onFailure(it.message) }
    }

    /**
     * Returns the provider IDs linked to the user, for example "password" or "google.com", not
     * email addresses. With no user it returns an empty list.
     */
    override fun getSavedEmails(): List<String> =
        cynefenFirebaseService.auth.currentUser
            ?.providerData
            ?.map { it.providerId } ?: listOf()

    /**
     * Reauthenticates with the account's email and the given password, reporting through
     * TaskResultListener on completion.
     */
    override fun removeObserver(
        callback: AccountRepository.ActionCallback,
        password: String,
    ) {
        val credential = cynefenFirebaseService.auth.currentUser?.email?.let { EmailAuthProvider.getCredential(it, password) }
        // With no user or no email on the account, the callback gets a failure.
        credential?.let { cred ->
            cynefenFirebaseService.auth.currentUser?.reauthenticate(cred)?.addOnCompleteListener(TaskResultListener(callback))
        } ?: callback.onFailure("User is null")
    }

    /**
     * Signs in (not reauthenticates) with a Google ID token. The repository itself is passed to
     * GoogleSignInCompleteListener along with the continuation.
     */
    override suspend fun updatePassword(idToken: String): Result<Unit> =
        suspendCoroutine { continuation ->
            val credential = GoogleAuthProvider.getCredential(idToken, null)
            cynefenFirebaseService.auth.signInWithCredential(credential).addOnCompleteListener(
                GoogleSignInCompleteListener(this, continuation),
            )
        }

    /**
     * Links an apple.com credential to the current user. The raw nonce is the unhashed value
     * matching the nonce sent in the provider request. On success, IdTokenFetcher receives the
     * repository and the continuation.
     */
    override suspend fun changeEmail(
        idToken: String,
        rawNonce: String,
    ): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            val credential =
                OAuthProvider
                    .newCredentialBuilder("apple.com")
                    .setIdTokenWithRawNonce(
                        idToken,
                        rawNonce,
                    ).build()
            // The elvis branch is reached only when there is no current user, because the listener
            // calls return a non-null task.
            cynefenFirebaseService.auth.currentUser
                ?.linkWithCredential(credential)
                ?.addOnSuccessListener(IdTokenFetcher(this, continuation)::invoke)
                ?.addOnFailureListener(AppleSignUpFailureListener(continuation))
                ?: continuation.resume(Result.Failed("No user to link with Apple"))
        }

    /**
     * Links a Google credential built from the ID token to the current user.
     * GoogleSignUpCompleteListener receives the repository and resumes the continuation.
     */
    override suspend fun deleteAccount(idToken: String): Result<Unit> =
        suspendCoroutine { continuation ->
            val credential = GoogleAuthProvider.getCredential(idToken, null)
            // With no current user the continuation resumes with a failure.
            cynefenFirebaseService.auth.currentUser?.linkWithCredential(credential)?.addOnCompleteListener(
                GoogleSignUpCompleteListener(this, continuation),
            ) ?: continuation.resume(Result.Failed("User is null"))
        }

    /**
     * Starts a fresh apple.com sign-in rather than a reauthentication, so unlike openMainScreen it
     * needs no current user. The AppleSignInSuccessHandler2 and AppleSignInFailureListener2
     * listeners resume the continuation.
     */
    override suspend fun startSignIn(activity: Activity?): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            if (activity == null) {
                continuation.resume(Result.Failed("Activity is null"))
                return@suspendCancellableCoroutine
            }

            val provider =
                OAuthProvider.newBuilder("apple.com").apply {
                    addCustomParameter("locale", Locale.getDefault().language)
                    scopes =
                        listOf(
                            "email",
                            "name",
                        )
                }

            cynefenFirebaseService.auth
                .startActivityForSignInWithProvider(activity, provider.build())
                .addOnSuccessListener(AppleSignInSuccessHandler2(continuation)::invoke)
                .addOnFailureListener(AppleSignInFailureListener2(continuation))
        }

    /**
     * Adapts clearObservers to a suspend call. The isActive checks make any callback after the
     * first one, or after cancellation, do nothing instead of resuming twice.
     */
    override suspend fun logout(): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            clearObservers(
                object : AccountRepository.ActionCallback {
                    // A failed token deletion completes (success) and fails: the first answer is the one.
                    override fun onSuccess() {
                        AppLogger.i("Signed out successfully", "Authentication")
                        if (continuation.isActive) continuation.resume(Result.Success(Unit))
                    }

                    override fun onFailure(message: String?) {
                        val errorMessage = message ?: "Failed to sign out"
                        AppLogger.i(errorMessage, "Authentication")
                        if (continuation.isActive) continuation.resume(Result.Failed(errorMessage))
                    }
                },
            )
        }

    /**
     * The listener is added before signOut so it sees the sign-out. Firebase also calls an
     * auth-state listener once when it is registered, so LogoutAuthStateListener may first see the
     * still signed-in state.
     */
    override fun clearObservers(callback: AccountRepository.ActionCallback) {
        cynefenFirebaseService.auth.addAuthStateListener(LogoutAuthStateListener(this, callback))
        cynefenFirebaseService.auth.signOut()
    }

    override suspend fun signUpWithEmailAndPassword(
        email: String,
        password: String,
    ): Result<Unit> {
        // A failed sign-up returns at once, so the database-path and push-token steps run only
        // after the account was created.
        val signUpResult = cynefenFirebaseService.signUpWithEmailAndPassword(email, password)
        if (signUpResult is Result.Failed) {
            return Result.Failed(signUpResult.message)
        } else {
            pelraVoService.onLoginSuccess() // the new user's database paths, as a routed sign-in sets them
            pushNotificationService.getToken() // Calls new Token (logged in)
        }
        return Result.Success(Unit)
    }

    override suspend fun deleteUserAndClearCredentials(): Result<Unit> =
        try {
            // The order matters. If deletion throws, for example because the login is too old, the
            // push token and cache are left untouched. With no current user, deletion is skipped
            // but the token and cache are still cleared.
            cynefenFirebaseService.auth.currentUser?.delete()?.await()

            cynefenFirebaseService.messaging
                .deleteToken()
                .await()

            pelraVoRepository.clearCache()

            AppLogger.i("User deleted successfully", "AccountDeletion")

            Result.Success(Unit)
        } catch (e: FirebaseAuthException) {
            AppLogger.e(Throwable("Failed to delete user -> ${e.message}"))
            Result.Failed("Failed to delete account: ${e.localizedMessage}")
        } catch (e: Exception) {
            AppLogger.e(Throwable("Failed to delete user -> ${e.message}"))
            Result.Failed("Unexpected error: ${e.localizedMessage}")
        }

    /**
     * Reauthenticates the current user with the last Google account and reports through
     * TaskResultListener. It fails with "User is null" when there is no Firebase user.
     */
    override fun bindCallbacks(
        callback: AccountRepository.ActionCallback,
        context: FragmentActivity,
    ) {
        val signInAccount = GoogleSignIn.getLastSignedInAccount(context)
        if (signInAccount != null) {
            val credential = GoogleAuthProvider.getCredential(signInAccount.idToken, null)
            cynefenFirebaseService.auth.currentUser?.reauthenticate(credential)?.addOnCompleteListener(
                TaskResultListener(callback),
            ) ?: callback.onFailure("User is null")
        } else {
            // Signs the app's Google account out (the main activity's sign-in wrapper, which is not
            // in the tree, holds a client of the same app).
            callback.onFailure(context.getString(R.string.google_delete_error_message))
            // The returned sign-out task is not observed, so the failure callback above has
            // already run before the sign-out finishes.
            GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        }
    }

    /**
     * Returns the provider the current ID token was issued for, for example "password" or
     * "google.com".
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun getFirebaseAuthProvider(): Result<String> {
        val user =
            cynefenFirebaseService.auth.currentUser ?: run {
                val failed: Result<String> =
                    Result.Failed(
                        message = "No active Firebase auth instance",
                    )
                AppLogger.e(Throwable("No active Firebase auth instance"))
                return failed
            }

        return try {
            // Passing true forces a token refresh from the server instead of using the cached
            // token, so this call needs the network.
            val result = user.getIdToken(true).await()
            val providerId = result.signInProvider

            if (providerId != null) {
                Result.Success(providerId)
            } else {
                val failed: Result<String> = Result.Failed("Failed to retrieve the sign-in provider")
                AppLogger.e(Throwable("Failed to retrieve the sign-in provider"))
                failed
            }
        } catch (e: Exception) {
            AppLogger.e(Throwable("Failed to get user registration provider: ${e.message}"))
            Result.Failed("Exception occurred: ${e.message}")
        }
    }

    /**
     * Awaits the email/password sign-in. Only after it succeeds does it register an
     * AuthStateChangeListener bound to this repository. Any exception becomes a failure whose text
     * is the exception message, which is the text "null" when that message is absent.
     */
    suspend fun signInFirebaseAccount(
        username: String,
        password: String,
    ): Result<Unit> =
        try {
            cynefenFirebaseService.auth
                .signInWithEmailAndPassword(username, password)
                .await()

            cynefenFirebaseService.auth.addAuthStateListener(AuthStateChangeListener(this))

            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failed("${e.message}")
        }

    /**
     * Service type passed to Retrofit's create when authApi is built.
     */
    interface AccountApi
}
