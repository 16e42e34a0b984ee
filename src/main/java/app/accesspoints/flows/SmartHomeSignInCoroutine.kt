package app.accesspoints.flows

import com.cynefen.pass.viewmodels.SmartHomeLoginViewModel
import app.result.Result

/**
 * Smart Home login flow.
 * On addSmartHomePassUseCase(refreshToken) Success: firebaseTokenService.fetchUserData(),
 * then isLoading false, loginEvents true. On Failed: isLoading false, loginEvents false.
 */
suspend fun smartHomeSignInCoroutine(
    viewModel: SmartHomeLoginViewModel,
    refreshToken: String,
) {
    // isLoading is cleared on both paths, so the spinner never stays on whatever the use case
    // returns.
    when (val result = viewModel.addSmartHomePassUseCase.invoke(refreshToken)) {
        is Result.Failed -> {
            viewModel.isLoading.value = false
            viewModel.loginEvents.value = false
        }

        is Result.Success -> {
            // The token fetch completes before loginEvents turns true, so observers see success
            // only after it.
            viewModel.pelraVoServiceUseCases.firebaseTokenService.fetchUserData()
            viewModel.isLoading.value = false
            viewModel.loginEvents.value = true
        }
    }
}
