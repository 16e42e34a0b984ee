package app.accesspoints.flows

import com.cynefen.pass.models.AuthenticateCredentials
import com.cynefen.pass.viewmodels.RegisterViewModel
import model.AuthProvider
import model.AuthProviderTypeEnum

/**
 * Builds credentials from the Apple identity; email may be null.
 */
suspend fun RegisterViewModel.handleAppleSignUpFlow(userId: String, email: String?, identifyToken: String) {
    isLoading.value = true
    val account = AuthenticateCredentials(userId, email, identifyToken)
    val result = signUpUsingAppleUseCase.repository.authenticate(
        AuthProviderTypeEnum.APPLE,
        account
    )
    // Loading was set before the call; onSignUpResult receives the outcome and APPLE.
    onSignUpResult(result, AuthProvider.APPLE)
}
