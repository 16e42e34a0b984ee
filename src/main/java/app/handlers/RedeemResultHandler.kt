/*
 * Links the repository's password-check callback to the view model and holds the pass's email and
 * access code until the check finishes.
 */
package app.handlers

import app.repository.AccountRepository
import com.cynefen.pass.viewmodels.MainViewModel

/**
 * Outcome of re-entering the password before a pass is redeemed: on success the pass with [email]
 * and [accessCode] is redeemed, on failure the redeem stops with the repository's message.
 */
class RedeemResultHandler(
    private val viewModel: MainViewModel,
    private val email: String,
    private val accessCode: String,
) : AccountRepository.ActionCallback {
    /**
     * The view model gets the same email and access code that were captured at construction.
     */
    override fun onSuccess() {
        viewModel.redeemPass(email, accessCode)
    }

    override fun onFailure(message: String?) {
        // On failure the in-progress flag is cleared so a redeem can start again, and the message,
        // which may be null, is published.
        viewModel.redeemInProgress.value = false
        viewModel.redeemErrorMessage.value = message
    }
}
