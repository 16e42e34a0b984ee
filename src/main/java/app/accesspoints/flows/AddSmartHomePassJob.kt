/*
 * Refreshes a smart-home pass and then adds it, keeping the main view model's redeem-progress flag
 * and error message up to date. The refresh result picks the path: a failure ends the flow, while
 * a success starts a second coroutine in the view model's scope that adds the pass. That second
 * coroutine clears the progress flag itself.
 */
package app.accesspoints.flows

import androidx.lifecycle.viewModelScope
import app.result.Result
import app.result.SdkResult
import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.launch

class AddSmartHomePassJob(private val model: MainViewModel) {
    suspend fun run() {
        when (val result = model.getSmartHomeRefreshTokenUseCase.dalteVelService.refreshSmartHomePass()) {
            is SdkResult.Failed -> {
                // A failure whose message mentions a missing integration never sets an error
                // message, but it still clears the progress flag below.
                if (result.error.message?.contains("No Cynefen Integration associated with this access") != true) {
                    // Only an invalid token reported without a 403 code is shown
                    if (result.error.code != 403 && result.error.message == "Invalid token") {
                        model.redeemErrorMessage.value = result.error.message?.toString()
                    }
                }
                model.redeemInProgress.value = false
            }
            is SdkResult.Success -> {
                // run returns right after this launch, so the pass may not be added yet. The
                // progress flag stays set until the retry job finishes.
                model.viewModelScope.launch {
                    AddSmartHomePassRetryJob(model, result).run()
                }
            }
        }
    }

    /**
     * Takes the refreshed token from the successful result and clears the progress flag whether
     * adding the pass fails or succeeds.
     */
    class AddSmartHomePassRetryJob(private val model: MainViewModel, private val result: SdkResult.Success<String>) {
        suspend fun run() {
            when (val addSmartHomePass = model.addSmartHomePassUseCase.invoke(result.data)) {
                is Result.Failed -> {
                    model.redeemInProgress.value = false
                }
                is Result.Success -> {
                    // Device refresh runs only after a successful add, before the flag is cleared.
                    model.pelraVoServiceUseCases.refreshSmartHomeDevices()
                    model.redeemInProgress.value = false
                }
            }
        }
    }
}
