// Stand-in for Firebase Auth (not served here): in-memory accounts and sign-in state, one set per FirebaseApp.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor(val app: FirebaseApp) {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** One account as the stand-in sign-in service keeps it. */
    internal class Account(
        val uid: String,
        var email: String?,
        var password: String?,
        var anonymous: Boolean,
        var emailVerified: Boolean = false,
        val providers: MutableList<String> = mutableListOf(),
        var lastProvider: String? = null,
    )

    internal val accounts = LinkedHashMap<String, Account>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    /** Emails a verification link or password-reset link was sent to (what a mailbox would hold). */
    val sentVerificationEmails: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val sentPasswordResetEmails: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** A sign-in started in a browser and not yet finished; always none here. */
    val pendingAuthResult: Task<AuthResult>? = null

    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        // A new listener hears the state once, on the main thread after the caller goes on (a
        // sign-out that follows at once is what it hears), unless it was removed by then.
        Handler(Looper.getMainLooper()).post {
            if (listener in listeners) listener.onAuthStateChanged(this)
        }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    internal fun setUser(account: Account?) {
        currentUser = account?.let { FirebaseUser(this, it) }
        // Listeners run at once on the calling thread here; Firebase Auth invokes them on the UI
        // thread.
        for (listener in listeners) listener.onAuthStateChanged(this)
    }

    internal fun findByEmail(email: String): Account? =
        accounts.values.firstOrNull { !it.anonymous && it.email.equals(email.trim(), ignoreCase = true) }

    internal fun newAccount(email: String?, password: String?, anonymous: Boolean): Account {
        val account = Account(UUID.randomUUID().toString().replace("-", "").take(28), email, password, anonymous)
        accounts[account.uid] = account
        return account
    }

    private fun result(account: Account, credential: AuthCredential?): Task<AuthResult> {
        setUser(account)
        // The task is already complete when it is returned, unlike Firebase's, which completes
        // after a network round trip.
        return Tasks.forResult(AuthResult(currentUser, credential))
    }

    fun signInAnonymously(): Task<AuthResult> = result(newAccount(null, null, true).also { it.lastProvider = "anonymous" }, null)

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = findByEmail(email)
            ?: return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."))
        if (account.password != password) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
        }
        account.lastProvider = EmailAuthProvider.PROVIDER_ID
        return result(account, EmailAuthProvider.getCredential(email, password))
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        if (credential is EmailAuthCredential) return signInWithEmailAndPassword(credential.email, credential.password)
        val email = credential.accountEmail()
            ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed."))
        val account = findByEmail(email) ?: newAccount(email, null, false).also { it.emailVerified = true }
        if (credential.provider !in account.providers) account.providers.add(credential.provider)
        account.lastProvider = credential.provider
        return result(account, credential)
    }

    /** Custom tokens are issued by the app's own back end; the token names the user it signs in. */
    fun signInWithCustomToken(token: String): Task<AuthResult> {
        if (token.isBlank()) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect."))
        }
        // Any non-blank string is accepted here and becomes the account's uid; Firebase accepts
        // only a custom token signed for the project.
        val account = accounts["custom:$token"] ?: Account("custom:$token", null, null, false).also { accounts[it.uid] = it }
        account.lastProvider = "custom"
        return result(account, null)
    }

    /** The browser sign-in (Apple) is the stand-in sign-in service: the provider hands back the account set on it. */
    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        signInWithCredential(OAuthCredential(provider.providerId, provider.signInEmail(), "access-" + UUID.randomUUID()))

    /** Revokes an Apple access token the sign-in handed out; the account stays. */
    fun revokeAccessToken(accessToken: String): Task<Void> = Tasks.forResult(null)

    fun signOut() {
        setUser(null)
    }

    fun sendPasswordResetEmail(email: String): Task<Void> {
        if (findByEmail(email) == null) {
            return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."))
        }
        sentPasswordResetEmails.add(email)
        return Tasks.forResult(null)
    }

    /** Sets a new password as following the reset link would. */
    fun confirmPasswordReset(email: String, newPassword: String) {
        // Firebase's confirmPasswordReset takes the code from the reset link, not an email, and
        // returns a Task; here an unknown email is silently ignored.
        findByEmail(email)?.password = newPassword
    }

    /** Marks the address verified, as following the link in the verification mail would. */
    fun verifyEmail(email: String) {
        // Firebase has no such call; it verifies an address through applyActionCode with the
        // link's code.
        findByEmail(email)?.emailVerified = true
    }

    fun getAccessToken(forceRefresh: Boolean): Task<GetTokenResult> =
        currentUser?.getIdToken(forceRefresh)
            ?: Tasks.forException(FirebaseAuthException("ERROR_NO_SIGNED_IN_USER", "No user is signed in."))

    companion object {
        private val instances = Collections.synchronizedMap(WeakHashMap<FirebaseApp, FirebaseAuth>())

        @JvmStatic
        fun getInstance(): FirebaseAuth = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        // Apps compare by name: a new app of an old name (after a reset) gets new accounts.
        fun getInstance(app: FirebaseApp): FirebaseAuth = synchronized(instances) {
            instances[app]?.takeIf { it.app === app } ?: FirebaseAuth(app).also { instances[app] = it }
        }
    }
}
