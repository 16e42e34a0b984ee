/*
 * Unlinks the smart home account through the use case and clears the loading flag on either
 * outcome. A failure posts the error message, while a success logs analytics and posts Unit to
 * mutableFailureEvent.
 */
package app.accesspoints.flows

import android.os.Bundle
import app.result.Result
import com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel

/** Корутина SmartHomeSettingsViewModel.unlinkBSHAccount(): отвязывает учётную запись BSH. */
class UnlinkBshJob(
    private val viewModel: SmartHomeSettingsViewModel,
) {
    suspend fun run() {
        when (val result: Result<Any> = viewModel.unlinkSmartHomeAccountUseCase.execute()) {
            is Result.Failed -> {
                viewModel.loadingState.value = false
                viewModel.mutableErrorMessage.postValue(result.message)
            }

            is Result.Success -> {
                viewModel.loadingState.value = false
                // The analytics bundle carries Status set to Success and is logged under the
                // BSHUnlink event name.
                Bundle().apply { putString("Status", "Success") }.also {
                    viewModel.cynefenFirebaseAnalytics.logEvent(it, "BSHUnlink")
                }

                viewModel.mutableFailureEvent.postValue(Unit)
            }
        }
    }
}
