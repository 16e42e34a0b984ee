// Stand-in for Firebase Auth's user (not served here): a view of one in-memory account.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(private val auth: FirebaseAuth, internal val account: FirebaseAuth.Account) {
    val uid: String get() = account.uid
    val email: String? get() = account.email
    val isAnonymous: Boolean get() = account.anonymous
    val displayName: String? get() = null

    /** Read from the state seen at the last sign-in or reload, as the real client does. */
    var isEmailVerified: Boolean = account.emailVerified
        private set

    val providerData: List<UserInfo>
        get() = account.providers.map { UserInfo(it, account.uid, account.email) }

    private fun deleted() = auth.accounts[account.uid] !== account

    private fun userGone(): Exception = FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "The user account has been deleted.")

    fun reload(): Task<Void> {
        if (deleted()) return Tasks.forException(userGone())
        isEmailVerified = account.emailVerified
        return Tasks.forResult(null)
    }

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (deleted()) return Tasks.forException(userGone())
        return Tasks.forResult(GetTokenResult(IdTokens.issue(auth, account), account.lastProvider))
    }

    fun sendEmailVerification(): Task<Void> {
        val email = account.email ?: return Tasks.forException(FirebaseAuthException("ERROR_MISSING_EMAIL", "The user has no email."))
        auth.sentVerificationEmails.add(email)
        return Tasks.forResult(null)
    }

    /** Turns this (anonymous) account into one signed in by the given credential: sign-up. */
    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> {
        if (deleted()) return Tasks.forException(userGone())
        val email = credential.accountEmail()
            ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed."))
        val other = auth.findByEmail(email)
        if (other != null && other !== account) {
            return Tasks.forException(FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        }
        if (credential.provider in account.providers) {
            return Tasks.forException(FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider."))
        }
        account.anonymous = false
        account.email = email
        if (credential is EmailAuthCredential) account.password = credential.password else account.emailVerified = true
        account.providers.add(credential.provider)
        account.lastProvider = credential.provider
        auth.setUser(account)
        return Tasks.forResult(AuthResult(auth.currentUser, credential))
    }

    fun reauthenticate(credential: AuthCredential): Task<Void> {
        if (deleted()) return Tasks.forException(userGone())
        val ok = when (credential) {
            is EmailAuthCredential -> credential.email.equals(account.email, true) && credential.password == account.password
            else -> credential.accountEmail().equals(account.email, true) && credential.provider in account.providers
        }
        return if (ok) Tasks.forResult(null)
        else Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The credential does not match the signed-in user."))
    }

    fun updatePassword(password: String): Task<Void> {
        if (deleted()) return Tasks.forException(userGone())
        account.password = password
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        if (deleted()) return Tasks.forException(userGone())
        auth.accounts.remove(account.uid)
        if (auth.currentUser?.account === account) auth.setUser(null)
        return Tasks.forResult(null)
    }
}

/** One sign-in method of a user. */
class UserInfo(val providerId: String, val uid: String, val email: String?)

/** The outcome of a sign-in. */
class AuthResult(val user: FirebaseUser?, val credential: AuthCredential?)

class GetTokenResult(val token: String?, val signInProvider: String?)

/** ID tokens the stand-in issued, so a server stand-in can tell which user sent one. */
object IdTokens {
    class Holder(val uid: String, val email: String?, val emailVerified: Boolean, val appName: String)

    private val issued = java.util.concurrent.ConcurrentHashMap<String, Holder>()

    internal fun issue(auth: FirebaseAuth, account: FirebaseAuth.Account): String {
        val token = "idt." + java.util.UUID.randomUUID().toString().replace("-", "")
        issued[token] = Holder(account.uid, account.email, account.emailVerified, auth.app.name)
        return token
    }

    /** The user the token was issued to, or null for a token the stand-in never issued. */
    @JvmStatic
    fun verify(token: String?): Holder? = token?.let { issued[it] }
}
