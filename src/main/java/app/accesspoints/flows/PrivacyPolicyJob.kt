/*
 * Collects the privacy policy flow built from the use case's user service and posts each emitted
 * URL to the register view model.
 */
package app.accesspoints.flows

import app.onair.firebase.PrivacyPolicyFlow

import com.cynefen.pass.viewmodels.RegisterViewModel
import kotlinx.coroutines.flow.collectLatest

/** Корутина RegisterViewModel.onViewPrivacyPolicyClicked(): публикует адрес политики конфиденциальности. */
class PrivacyPolicyJob(
    private val viewModel: RegisterViewModel,
) {
    suspend fun run() {
        // collectLatest keeps run suspended while the flow emits, and a new emission cancels
        // handling of the previous one.
        viewModel.pelraVoServiceUseCases.observeAndRetrievePrivacyPolicyUseCase.let { PrivacyPolicyFlow(it.userService.getPrivacyFlow(), it) }.collectLatest { privacy ->
            // без адреса из базы открывается адрес по умолчанию
            viewModel.privacyUrlEvent.postValue(
                privacy.url ?: "https://www.company.example/services-privacy-statement/"
            )
        }
    }

}
