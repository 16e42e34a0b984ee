package app.accesspoints.flows

import com.cynefen.pass.viewmodels.RegisterViewModel
import kotlinx.coroutines.flow.collectLatest
import app.result.Result

/** Корутина RegisterViewModel.onViewPrivacyPolicyClicked(): публикует адрес политики конфиденциальности. */
class PrivacyPolicyJob(
    private val viewModel: RegisterViewModel,
) {
    suspend fun run() {
        // collectLatest keeps collecting, so every new policy emission republishes the URL; run()
        // returns only when the flow completes.
        viewModel.pelraVoServiceUseCases.observeAndRetrievePrivacyPolicyUseCase.userService.privacyFlow.collectLatest { result ->
            val privacy = (result as? Result.Success)?.value
            // без адреса из базы открывается адрес по умолчанию
            viewModel.privacyUrlEvent.postValue(
                privacy?.url ?: "https://www.company.example/services-privacy-statement/"
            )
        }
    }

}
