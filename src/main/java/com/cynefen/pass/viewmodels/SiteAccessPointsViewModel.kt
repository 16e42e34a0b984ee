package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.push.firebase.AuthRepository
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.ListItemDevice
import firebase.AnalyticsReporter
import firebase.BrivoFirebaseDataSource
import domain.homescreen.HomeScreenUseCases
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.accesspoints.flows.SingleEventLiveData
import app.solbevel.SolbeVelAndSmarthomeUseCases
import navigation.NavigationEvent
import network.NetworkStatus
import app.network.NetworkStatusTracker
import app.quaravio.ExecuteReaderCommandUseCase
import app.repository.LockRepository
import app.smarthome.SmartHomeUseCases
import app.smarthome.ToggleLightUseCase
import uistate.AccessPointUiState
import uistate.SmartHomeLockState
import app.unlock.OnairUseCases

/**
 * Holds the access point and smart home device lists of a site and combines
 * the access points with the selected door ids into [listDevicesState].
 */
class SiteAccessPointsViewModel(
    private val onairUseCases: OnairUseCases,
    networkStatusTracker: NetworkStatusTracker,
    private val solbeVelAndSmarthomeUseCases: SolbeVelAndSmarthomeUseCases,
    private val homeScreenUseCases: HomeScreenUseCases,
    private val encryptedSharedPreferences: AuthRepository,
    private val receiverService: BrivoFirebaseDataSource,
    private val smartHomeUseCases: SmartHomeUseCases,
    private val toggleLightUseCase: ToggleLightUseCase,
    private val cynefenSmartHomeLockUnlockDevicesRepository: LockRepository,
    private val cynefenFirebaseAnalytics: AnalyticsReporter,
    private val executeReaderCommandUseCase: ExecuteReaderCommandUseCase
) : ViewModel() {

    val reloadDevices = SingleEventLiveData<Boolean>()

    val showErrorDevices = SingleEventLiveData<String>()

    val lightId = SingleEventLiveData<String>()

    val sharedPassword = SingleEventLiveData<String>()

    val navigateTo = SingleEventLiveData<NavigationEvent>()

    val cynefenCrucialPopup = SingleEventLiveData<Triple<String, () -> Unit, () -> Unit>>()

    /**
     * Maps connectivity to a disconnected flag; starts as false, so the view counts as online
     * until the first status arrives.
     */
    private val isNetworkDisconnected: StateFlow<Boolean> = networkStatusTracker.connectedNetworks
        .map { status ->
            when (status) {
                NetworkStatus.Connected -> false
                NetworkStatus.Disconnected -> true
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    private val _smartHomeDevices = MutableStateFlow<List<ListItemDevice>>(emptyList())
    val smartHomeDevices = _smartHomeDevices.asStateFlow()

    /** Door ids combined with the access points into [listDevicesState]. */
    private val _selectedDoorIds = MutableStateFlow<Set<String>>(emptySet())

    private val _accessPoints = MutableStateFlow<List<ListItemDevice>>(emptyList())

    /**
     * Recomputed whenever either the access points or the selected door ids change; starts as an
     * empty list and upstream runs only while collected.
     */
    val listDevicesState: StateFlow<List<ListItemDevice>> = combine(
        _accessPoints,
        _selectedDoorIds
    ) { accessPoints, selectedIds ->
        homeScreenUseCases.listDevicesUseCase(accessPoints, selectedIds)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Has no replay, so a reload emitted while nothing collects is lost.
     */
    private val _reloadMergedList = MutableSharedFlow<Boolean>()
    val reloadMergedList = _reloadMergedList.asSharedFlow()

    /**
     * Access point state updates are collected for the whole life of the view model, whether or
     * not the UI observes anything.
     */
    init {
        viewModelScope.launch {
            onairUseCases.accessPointStates.collect { (accessPoint, state) ->
                updateAccessPointState(accessPoint, state)
            }
        }
    }

    /** Replaces the state of the access point with the door of [accessPoint]. */
    fun updateAccessPointState(accessPoint: AccessPoint, state: AccessPointUiState) {
        // update retries the lambda if another writer changed the list meanwhile, so the use case
        // must not have side effects.
        _accessPoints.update { accessPoints ->
            homeScreenUseCases.updateAccessPointStateUseCase(accessPoints, accessPoint.door.id, state)
        }
    }

    /** Replaces the lock state of the smart home device matching [device]. */
    fun updateSmartHomeLockState(device: BshDevice, state: SmartHomeLockState) {
        // The whole device list is replaced atomically; concurrent lock state changes do not
        // overwrite each other.
        _smartHomeDevices.update { devices ->
            solbeVelAndSmarthomeUseCases.updateSmartHomeLockUIStateUseCase(devices, device, state)
        }
    }
}
