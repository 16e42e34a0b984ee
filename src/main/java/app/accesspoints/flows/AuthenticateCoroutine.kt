/*
 * Signs a user in with email and password through the view model's use case, then turns the Result
 * into an analytics event, a log line and view-model state. A success fires either nfcUnlinked or
 * signInSucceeded, depending on the returned NFC login status. A failure sets an error message.
 * Both paths clear isLoading before firing their event, so observers see loading end together with
 * the outcome.
 */
package app.accesspoints.flows

import account.device.NfcLoginStatus
import android.os.Bundle
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.RegisterViewModel
import logging.AppLogger
import models.ServerErrorCode
import app.result.Result

suspend fun authenticateCoroutine(
    viewModel: RegisterViewModel,
    email: String,
    password: String,
) {
    when (val result = viewModel.signInWithEmailAndPasswordUseCase.execute(email, password)) {
        is Result.Success -> {
            val bundle = Bundle()
            bundle.putString("Status", "Success")
            bundle.putString("Provider", "EmailAndPassword")
            viewModel.cynefenFirebaseAnalytics.logEvent(bundle, "AccountSignIn")
            // Only NFC_UNLINKED is singled out; every other NfcLoginStatus value falls to the else
            // branch and counts as a normal sign-in.
            when (result.value) {
                NfcLoginStatus.NFC_UNLINKED -> {
                    AppLogger.log("Signed in unlinked nfc", "Authentication")
                    viewModel.isLoading.value = false
                    viewModel.nfcUnlinked.value = Unit
                }

                else -> {
                    AppLogger.log("Signed in successfully", "Authentication")
                    viewModel.isLoading.value = false
                    viewModel.signInSucceeded.value = Unit
                }
            }
        }

        is Result.Failed -> {
            val bundle = Bundle()
            if (result.message.isEmpty()) {
                bundle.putString("Status", "Success")
            } else {
                bundle.putString("Status", "Error: ${result.message}")
            }
            viewModel.cynefenFirebaseAnalytics.logEvent(bundle, "AccountSignIn")
            AppLogger.log("Failed to Sign In", "Authentication")
            viewModel.isLoading.value = false
            // The failure message is matched against the enum constant names, ignoring case; a
            // message that matches no name, including an empty one, becomes UNKNOWN.
            val errorCode = ServerErrorCode.entries.firstOrNull { it.name.equals(result.message, ignoreCase = true) }
                ?: ServerErrorCode.UNKNOWN
            // The first error code means the account is already signed in on another device
            if (errorCode.ordinal == 0) {
                viewModel.errorMessage.value = viewModel.context.getString(
                    R.string.multiple_devices_login_is_not_allowed_please_contact_your_administrator_for_assistance
                )
            } else {
                // mapError receives the raw failure message, not the resolved errorCode.
                viewModel.mapError(result.message)
            }
        }
    }
}
