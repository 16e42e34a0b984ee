package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel

/**
 * Resets the SmartHome password for the given email and posts the outcome.
 */
suspend fun SmartHomeForgotPasswordViewModel.smartHomeResetPassword(email: String) {
    when (val res = smartHomeRepository.requestPasswordReset(email)) {
        is Result.Failed -> {
            // Loading is cleared on both outcomes so the spinner never stays after the request
            // ends.
            _isLoading.value = false
            // The failure message goes to the reset events; success only triggers navigation.
            _resetEvents.value = res.message
        }

        is Result.Success -> {
            _isLoading.value = false
            _navigateEvent.value = Unit
        }
    }
}
