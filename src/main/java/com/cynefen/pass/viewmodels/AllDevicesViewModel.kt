/*
 * Exposes the combined site and smart-home device list as a state flow, alongside a site filter
 * set and a loading flag. The flow collection helper receives this view model and starts as soon
 * as the model is created.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.solbevel.SolbeVelAndSmarthomeUseCases
import app.accesspoints.flows.AllDevicesCollectFlows
import com.cynefen.pass.models.SiteFilterItem

class AllDevicesViewModel(
    solbeVelAndSmarthomeUseCases: SolbeVelAndSmarthomeUseCases
) : ViewModel() {
    /**
     * Upstream stays active for 5 seconds after the last collector leaves, and the empty list is
     * the value before the first emission.
     */
    val devicesState =
        solbeVelAndSmarthomeUseCases.combineAccessPointSitesWithSmartHome.buildSitesFlow()
            .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            emptyList()
        )

    val filterState = MutableStateFlow(emptySet<SiteFilterItem>())

    val isLoading = MutableLiveData(false)

    init {
        // The sites list shows (isLoading) when the doors are on more than one site.
        AllDevicesCollectFlows(this).collectFlows(viewModelScope)
    }
}
