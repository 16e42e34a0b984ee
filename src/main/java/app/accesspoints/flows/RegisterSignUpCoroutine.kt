/*
 * Creates an email/password account and reports the outcome through view-model state, logs and an
 * account-creation analytics event.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.RegisterViewModel
import logging.AppLogger
import app.account.AccountStatus
import model.AuthProvider
import app.result.Result
import app.coroutines.AppUtils

/**
 * Signup with email/password. On Success, isLoading false, log "Signed Up successfully", set the account status to PENDING_VERIFICATION, signUpSucceeded.setValue(Unit), logAccountCreationEvent("Success", EMAIL_AND_PASSWORD, result.value). On Failed, isLoading false, mapError(viewModel, message), logAccountCreationEvent("Error: $message", EMAIL_AND_PASSWORD, "").
 */
suspend fun registerSignUpCoroutine(
    viewModel: RegisterViewModel,
    email: String,
    password: String,
) {
    // The anonymous session is started first, and the registration use case runs only after this
    // call returns.
    viewModel.startAnonymousSession()
    when (val result = viewModel.registerAccountWithEmailAndPasswordUseCase.execute(email, password)) {
        is Result.Success -> {
            viewModel.isLoading.value = false
            AppLogger.log("Signed Up successfully", "AccountCreation")
            // The verification status is set before signUpSucceeded fires, so it is written ahead
            // of that event on the success path.
            viewModel.pelraVoServiceUseCases.setUserVerificationStateFromDatabaseUseCase(AccountStatus.PENDING_VERIFICATION)
            viewModel.signUpSucceeded.value = Unit
            // result.value is passed as the third argument; the failure path passes an empty
            // string in its place.
            viewModel.logAccountCreationEvent("Success", AuthProvider.EMAIL_AND_PASSWORD, result.value)
        }
        is Result.Failed -> {
            viewModel.isLoading.value = false
            // The raw failure message is turned into a title and message pair for this context.
            // Only the message part is kept, and it feeds both mapError and the analytics status
            // text.
            val (_, msg) = AppUtils.errorTitleAndMessage(viewModel.context, result.message)
            AppLogger.log("Failed to Sign Up", "AccountCreation")
            viewModel.mapError(msg)
            viewModel.logAccountCreationEvent("Error: $msg", AuthProvider.EMAIL_AND_PASSWORD, "")
        }
    }
}
