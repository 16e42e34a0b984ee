package app.accesspoints.flows

import androidx.lifecycle.viewModelScope
import com.cynefen.pass.viewmodels.RedeemPassViewModel
import com.cynefen.sdk.model.CynefenError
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
        // The failure's message goes to the screen's error dialog (the view model's redeem error).
        message?.let { viewModel.redeemError.value = CynefenError(message, -1) }
    }
}
