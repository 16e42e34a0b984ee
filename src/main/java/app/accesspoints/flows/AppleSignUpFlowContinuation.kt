/*
 * Signs a user up with Apple credentials. It marks the view model loading, starts an anonymous
 * session, then passes the use case's result to onSignUpResult.
 */
package app.accesspoints.flows

import com.cynefen.pass.models.AuthenticateCredentials
import com.cynefen.pass.viewmodels.RegisterViewModel
import model.AuthProvider

suspend fun RegisterViewModel.handleAppleSignUpFlow(userId: String, email: String?, identifyToken: String) {
    isLoading.value = true
    startAnonymousSession()
    // A null email becomes an empty string.
    val account = AuthenticateCredentials(userId, email.orEmpty(), identifyToken)
    val result = signUpUsingAppleUseCase.signUp(
        AuthProvider.APPLE,
        account
    )
    onSignUpResult(result, AuthProvider.APPLE)
}
