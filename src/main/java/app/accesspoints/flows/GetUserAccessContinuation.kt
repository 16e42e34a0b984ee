/*
 * Loads smart-home user access into the view model, or posts the failure message.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel

suspend fun SmartHomeSettingsViewModel.getUserAccess() {
    when (val result = getSmartHomeUserAccess.execute()) {
        is Result.Failed -> mutableErrorMessage.value = result.message
        is Result.Success -> userAccessLiveData.value = result.value ?: listOf()
    }
    // Cleared after either branch, so loading also ends on failure.
    loadingState.value = false
}
