// Stand-in for Firebase Auth's credentials and providers (not served here): email, Google and Apple (OAuth).
package com.google.firebase.auth

open class AuthCredential internal constructor(val provider: String) {
    /** The account the credential speaks for. Google and Apple are the plain stand-in of a sign-in service: the token is the account's email. */
    internal open fun accountEmail(): String? = null
}

class EmailAuthCredential internal constructor(val email: String, val password: String) : AuthCredential(EmailAuthProvider.PROVIDER_ID) {
    override fun accountEmail(): String = email
}

class OAuthCredential internal constructor(provider: String, private val idToken: String?, val accessToken: String?) : AuthCredential(provider) {
    override fun accountEmail(): String? = idToken?.takeIf { it.contains('@') }
}

object EmailAuthProvider {
    const val PROVIDER_ID = "password"

    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = OAuthCredential(PROVIDER_ID, idToken, accessToken)
}

class OAuthProvider private constructor(val providerId: String, private val parameters: Map<String, String>) {
    internal fun signInEmail(): String? = parameters["login_hint"] ?: signInAccounts[providerId]

    class Builder internal constructor(private val providerId: String) {
        private val parameters = LinkedHashMap<String, String>()
        var scopes: List<String> = emptyList()

        fun addCustomParameter(name: String, value: String): Builder = apply { parameters[name] = value }

        fun build(): OAuthProvider = OAuthProvider(providerId, parameters)
    }

    companion object {
        /** The account the browser sign-in of each provider answers with; a run or test sets it. */
        @JvmStatic
        val signInAccounts: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}

open class FirebaseAuthException(val errorCode: String, message: String) : com.google.firebase.FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
