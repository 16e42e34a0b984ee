/*
 * Fetches the smart-home user and stores both the user and the settings state derived from it.
 * Then, unless the view model is already loading, it starts a user-access load in viewModelScope.
 */
package app.accesspoints.flows

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.result.Result
import com.cynefen.pass.models.SmartHomeUser
import com.cynefen.pass.models.SmartHomeUserSettingsState
import com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel
import kotlinx.coroutines.launch

suspend fun SmartHomeSettingsViewModel.getUserData() {
    when (val result = getSmartHomeUser.repository.getSmartHomeUser()) {
        is Result.Failed -> {
            loadingState.value = false
            mutableErrorMessage.value = result.message
        }
        is Result.Success -> {
            loadingState.value = false
            mutableSettingsState.value = SmartHomeUserSettingsState.fromSmartHomeUserData(result.value)
            (mutableSmartHomeUser as MutableLiveData<SmartHomeUser>).value = result.value
            // Skipped while isLoading is true. Otherwise loadingState goes back to true, because
            // getUserAccess clears it when it finishes.
            if (!isLoading.value) {
                loadingState.value = true
                viewModelScope.launch { getUserAccess() }
            }
        }
    }
}
