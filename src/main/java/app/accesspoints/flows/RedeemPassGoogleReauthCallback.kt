package app.accesspoints.flows

import androidx.lifecycle.viewModelScope
import com.cynefen.pass.viewmodels.RedeemPassViewModel
import kotlinx.coroutines.launch
import app.repository.AccountRepository.ActionCallback

class RedeemPassGoogleReauthCallback(private val viewModel: RedeemPassViewModel) : ActionCallback {

    override fun onSuccess() {
        // Loading stays set on success because redeem runs next.
        viewModel.viewModelScope.launch {
            viewModel.redeem()
        }
    }

    override fun onFailure(message: String?) {
        viewModel.isLoading.value = false
        // This calls this same method again with the same non-null message, not the view model's
        // handler.
        message?.let { onFailure(message) }
    }
}
