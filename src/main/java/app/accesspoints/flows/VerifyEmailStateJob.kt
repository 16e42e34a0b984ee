/*
 * Copies each verification state from the Firebase dependencies into the view model's status and
 * suspends until that flow completes or the caller is cancelled.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.VerifyEmailViewModel
import kotlinx.coroutines.flow.collectLatest

internal class VerifyEmailStateJob(private val viewModel: VerifyEmailViewModel) {
    suspend fun start() {
        viewModel.firebaseServiceUseCases.userVerificationDependencies
            .getVerificationState()
            .collectLatest { verificationStatus ->
                viewModel.mutableVerificationStatus.value = verificationStatus
            }
    }
}
