/*
 * Requests a password-reset email, trying the United States Firebase region first and retrying in
 * Europe if the request fails there. The outcome reaches the screen only through the
 * RegisterViewModel's isLoading, emailSent and inputErrorType values, and each outcome is logged
 * through it. The European retry is launched in viewModelScope, so send() can return before that
 * retry has finished. If the first region switch fails, the request is sent once in whatever
 * region is already active.
 */
package app.accesspoints.flows

import androidx.lifecycle.viewModelScope
import com.cynefen.pass.viewmodels.RegisterViewModel
import kotlinx.coroutines.launch
import region.FirebaseRegion
import app.result.Result

class ForgotPasswordEmailSender(
    private val viewModel: RegisterViewModel,
    private val email: String,
) {

    /**
     * Each Success or Failed outcome below sets isLoading to false; successes log an empty message
     * and failures log the failure message.
     */
    suspend fun send() {
        val result = viewModel.switchFirebaseRegionUseCase.switchRegion(FirebaseRegion.FIREBASE_UNITED_STATES)
        if (result is Result.Success) {
            val forgotPasswordResult = viewModel.forgotPasswordBMPUseCase.execute(email)
            if (forgotPasswordResult is Result.Success) {
                viewModel.isLoading.value = false
                viewModel.logForgotPasswordEvent("")
                viewModel.emailSent.value = true
            } else if (forgotPasswordResult is Result.Failed) {
                // This branch is not awaited, so callers of send() cannot tell when the European
                // attempt ends.
                viewModel.viewModelScope.launch {
                    val regionResult = viewModel.switchFirebaseRegionUseCase.switchRegion(FirebaseRegion.FIREBASE_EUROPE)
                    if (regionResult is Result.Success) {
                        val forgotAgainResult = viewModel.forgotPasswordBMPUseCase.execute(email)
                        if (forgotAgainResult is Result.Success) {
                            viewModel.isLoading.value = false
                            viewModel.logForgotPasswordEvent("")
                            viewModel.emailSent.value = true
                        } else if (forgotAgainResult is Result.Failed) {
                            // The region reset runs in its own coroutine, so the loading and error
                            // updates below do not wait for it.
                            viewModel.viewModelScope.launch {
                                viewModel.switchFirebaseRegionUseCase.switchRegion(FirebaseRegion.NO_REGION_SELECTED)
                            }
                            viewModel.isLoading.value = false
                            // Only this exact message counts as an input error and sets
                            // inputErrorType to 0; any other message still sets emailSent to true.
                            if (forgotAgainResult.message == "The email address is badly formatted.") {
                                viewModel.inputErrorType.value = 0
                            } else {
                                viewModel.emailSent.value = true
                            }
                            viewModel.logForgotPasswordEvent(forgotAgainResult.message)
                            viewModel.mapErrorForgotPassword(forgotAgainResult.message)
                        }
                    } else if (regionResult is Result.Failed) {
                        // The switch to Europe failed, so the message logged and mapped is the
                        // earlier United States failure.
                        viewModel.isLoading.value = false
                        viewModel.emailSent.value = true
                        viewModel.logForgotPasswordEvent(forgotPasswordResult.message)
                        viewModel.mapErrorForgotPassword(forgotPasswordResult.message)
                    }
                }
            }
        } else if (result is Result.Failed) {
            // The switch to the United States failed, so the request goes out without changing
            // region.
            val forgotPasswordResultChina = viewModel.forgotPasswordBMPUseCase.execute(email)
            if (forgotPasswordResultChina is Result.Success) {
                viewModel.isLoading.value = false
                viewModel.logForgotPasswordEvent("")
                viewModel.emailSent.value = true
            } else if (forgotPasswordResultChina is Result.Failed) {
                viewModel.viewModelScope.launch {
                    viewModel.switchFirebaseRegionUseCase.switchRegion(FirebaseRegion.NO_REGION_SELECTED)
                }
                viewModel.isLoading.value = false
                viewModel.emailSent.value = true
                viewModel.logForgotPasswordEvent(forgotPasswordResultChina.message)
                // This path maps the message with mapError, while the other failure paths use
                // mapErrorForgotPassword.
                viewModel.mapError(forgotPasswordResultChina.message)
            }
        }
    }
}
