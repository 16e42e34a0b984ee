/*
 * Handles the account repository's action callback for email verification on the verify-email view
 * model. On success, it reads the email-verified flag from Firebase; a failed read fires the
 * skipped-verification signal so the screen continues. On callback failure, it logs the error and
 * shows the failure message. Every path stops the view model's verification tracker.
 */
package app.accesspoints.flows

import androidx.lifecycle.viewModelScope
import app.result.Result
import app.repository.AccountRepository.ActionCallback
import com.cynefen.pass.viewmodels.VerifyEmailViewModel
import kotlinx.coroutines.launch
import logging.AppLogger

internal class VerifyEmailListener(private val viewModel: VerifyEmailViewModel) :
    ActionCallback {
    override fun onSuccess() {
        // The Firebase read suspends, so it runs in the view model's scope while onSuccess returns
        // at once.
        viewModel.viewModelScope.launch {
            viewModel.firebaseServiceUseCases.verifiedFlagHolder.provider.getEmailVerifiedFlagFromFirebase()
                .apply {
                    when (this) {
                        is Result.Success -> {
                            AppLogger.logInfo(
                                message = "VerifyEmailViewModel: Email verified flag retrieved from database successfully",
                                tag = "Firebase",
                            )
                            viewModel.accountVerificationTracker.stopTracking()
                            // The flag is saved in a separate coroutine, so this one finishes
                            // without waiting for the save.
                            viewModel.viewModelScope.launch {
                                viewModel.saveEmailVerifiedFlag()
                            }
                        }

                        is Result.Failed -> {
                            AppLogger.logError(
                                message = "VerifyEmailViewModel: Email verified flag from database: Failed $message",
                                tag = "Firebase",
                            )
                            viewModel.accountVerificationTracker.stopTracking()
                            // The screen goes on as a skipped check does; posting keeps it
                            // valid from any thread.
                            viewModel.mutableVerificationSkipped.postValue(Unit)
                        }
                    }
                }
        }
    }

    override fun onFailure(failureMessage: String?) {
        AppLogger.logError(
            Throwable(
                "VerifyEmailViewModel: Failed to listen for user verification changes - $failureMessage",
            ),
        )
        viewModel.accountVerificationTracker.stopTracking()
        // A null message leaves the current status message unchanged, but tracking has already
        // been stopped.
        failureMessage?.let {
            viewModel.mutableStatusMessage.value = it
        }
    }
}
