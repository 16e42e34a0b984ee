package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.unlock.OnairUseCases as AppUseCases
import kotlinx.coroutines.flow.launchIn

class RecentlyUsedViewModel(
    internal val onairUseCases: AppUseCases
) : ViewModel() {

    /**
     * Starts hidden, and nothing in this class changes it.
     */
    internal val isRecentlyUsedVisible = MutableStateFlow(false)
    val isRecentlyUsedVisibleState: StateFlow<Boolean> = isRecentlyUsedVisible

    init {
        viewModelScope.launch {
            // Passes the launched coroutine's scope, so the observation stops when the ViewModel
            // is cleared.
            onairUseCases.getRecentlyUsedDoorsFlowUseCase().launchIn(this)
        }
    }

}
