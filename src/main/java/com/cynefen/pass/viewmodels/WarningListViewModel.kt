/*
 * Publishes one warning list for the home screen, with NFC warnings placed before the combined
 * device warnings. Each source and the merged list are shared eagerly in viewModelScope and start
 * as empty lists, so readers always see a value.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import domain.homescreen.DeviceFlowCombiner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import app.accesspoints.flows.SingleEventLiveData
import app.nfc.GetNFCWarningUseCase

class WarningListViewModel(
    countHomeScreenWarningsUseCase: DeviceFlowCombiner,
    getNFCWarningUseCase: GetNFCWarningUseCase,
) : ViewModel() {

    val isLoading = MutableStateFlow(false).asStateFlow()
    val events = SingleEventLiveData<Unit>()

    /**
     * Repeated equal lists are dropped on each side, so combine reruns only when an input changes.
     * The NFC list comes first: NFC [a] and devices [b, c] give [a, b, c].
     */
    val warningListFlow =
        countHomeScreenWarningsUseCase
            .combineDevices()
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
            .combine(
                getNFCWarningUseCase
                    .execute()
                    .distinctUntilChanged()
                    .stateIn(
                        viewModelScope,
                        SharingStarted.Eagerly,
                        emptyList(),
                    ),
            ) { total, nfc -> nfc + total }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
