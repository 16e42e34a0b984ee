/*
 * Resumes a pass redeem after reauthentication: success clears the loading flag and retries the
 * redeem in the view model's scope, while failure clears loading and emits a dismiss event
 * instead.
 */
package app.accesspoints.flows

import androidx.lifecycle.viewModelScope
import com.cynefen.pass.viewmodels.RedeemPassViewModel
import kotlinx.coroutines.launch
import app.repository.AccountRepository.ActionCallback

class RedeemPassReauthCallback(private val viewModel: RedeemPassViewModel) :
    ActionCallback {
    override fun onSuccess() {
        viewModel.isLoading.value = false
        viewModel.viewModelScope.launch {
            viewModel.redeem()
        }
    }

    override fun onFailure(message: String?) {
        viewModel.isLoading.value = false
        viewModel.dismissEvent.value = Unit
    }
}
