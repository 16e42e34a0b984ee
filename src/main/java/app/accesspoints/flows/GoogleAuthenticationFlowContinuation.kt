/*
 * Handles a Google result intent as sign-in or sign-up, chosen by whether the password field is
 * visible.
 */
package app.accesspoints.flows

import android.content.Intent
import com.cynefen.pass.viewmodels.RegisterViewModel
import model.AuthProvider

suspend fun RegisterViewModel.handleGoogleAuthenticationFlow(
    intent: Intent
) {
    isLoading.value = true
    // Only true means login; false or null means sign-up.
    val isLoginFlow = isPasswordVisible.value == true
    if (!isLoginFlow) {
        startAnonymousSession()
        val result = signUpUsingGoogleUseCase.execute(intent)
        onSignUpResult(result, AuthProvider.GOOGLE)
    } else {
        val result = signInUsingGoogleUseCase.execute(intent)
        onSignInResult(result, AuthProvider.GOOGLE)
    }
}
