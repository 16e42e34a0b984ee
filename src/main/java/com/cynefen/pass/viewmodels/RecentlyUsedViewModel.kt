package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.unlock.OnairUseCases as AppUseCases
import app.accesspoints.flows.RecentlyUsedFlowJob

class RecentlyUsedViewModel(
    internal val onairUseCases: AppUseCases
) : ViewModel() {

    /**
     * Starts hidden, and nothing in this class changes it.
     */
    internal val isRecentlyUsedVisible = MutableStateFlow(false)
    val isRecentlyUsedVisibleState: StateFlow<Boolean> = isRecentlyUsedVisible

    init {
        // Observes the recently used doors in the view model's scope, so the observation stops
        // when the ViewModel is cleared; the collector sets the visibility flag.
        RecentlyUsedFlowJob(viewModelScope, this).run()
    }

}
