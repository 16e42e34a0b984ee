package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.push.firebase.AuthRepository
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.models.SiteFilterItem
import android.app.Activity
import app.accesspoints.flows.CollectFlowsCoroutine
import app.accesspoints.flows.OnUnlockAccessPointCoroutine
import app.model.AccessPointRole
import firebase.AnalyticsReporter
import firebase.RadioStateDataSource as BrivoFirebaseDataSource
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
import app.state.AccessPointState as AccessPointUiState
import app.state.SmartHomeDeviceState as SmartHomeLockState
import app.unlock.OnairUseCases

/**
 * Holds the access point and smart home device lists of a site and combines
 * the access points with the selected sites into [listDevicesState].
 */
class SiteAccessPointsViewModel internal constructor(
    val onairUseCases: OnairUseCases,
    networkStatusTracker: NetworkStatusTracker,
    val solbeVelAndSmarthomeUseCases: SolbeVelAndSmarthomeUseCases,
    internal val homeScreenUseCases: HomeScreenUseCases,
    val encryptedSharedPreferences: AuthRepository,
    val receiverService: BrivoFirebaseDataSource,
    private val smartHomeUseCases: SmartHomeUseCases,
    val toggleLightUseCase: ToggleLightUseCase,
    val cynefenSmartHomeLockUnlockDevicesRepository: LockRepository,
    val cynefenFirebaseAnalytics: AnalyticsReporter,
    val executeReaderCommandUseCase: ExecuteReaderCommandUseCase
) : ViewModel() {

    val reloadDevices = SingleEventLiveData<Boolean>()

    val showErrorDevices = SingleEventLiveData<String>()

    val lightId = SingleEventLiveData<String>()

    val sharedPassword = SingleEventLiveData<String>()

    val navigateTo = SingleEventLiveData<NavigationEvent>()

    val cynefenCrucialPopup = SingleEventLiveData<Triple<String, () -> Unit, () -> Unit>>()

    /** The names the sheet and its flows read these by: the busy flag, the error texts, the permission request, the safety prompt. */
    val isLoading get() = reloadDevices
    val title get() = showErrorDevices
    val subtitle get() = lightId
    val message get() = sharedPassword
    val navigationEvent get() = navigateTo
    val facilitySafetyResponse get() = cynefenCrucialPopup
    val dialogRequest get() = cynefenCrucialPopup

    /** A thermostat tapped in the sheet (the sheet closes for its screen). */
    val commandChannel = MutableSharedFlow<BshDevice>()
    val command = commandChannel.asSharedFlow()

    /**
     * Maps connectivity to a disconnected flag; starts as false, so the view counts as online
     * until the first status arrives.
     */
    private val isNetworkDisconnected: StateFlow<Boolean> = networkStatusTracker.getStatusFlow()
        .map { status ->
            when (status) {
                NetworkStatus.Connected -> false
                NetworkStatus.Disconnected -> true
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    private val _smartHomeDevices = MutableStateFlow<List<ListItemDevice>>(emptyList())
    val smartHomeDevices = _smartHomeDevices.asStateFlow()
    internal val mutableDevices get() = _smartHomeDevices
    val devicesState get() = smartHomeDevices

    /** Online as the unlock's failure mapping and the devices' warnings take it. */
    val isNetworkOnline: StateFlow<Boolean> = isNetworkDisconnected.map { !it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), true)

    /** The site filter combined with the access points into [listDevicesState] (none checked keeps all). */
    private val _selectedDoorIds = MutableStateFlow<Set<SiteFilterItem>>(emptySet())

    private val _accessPoints = MutableStateFlow<List<HomeScreenListDevice>>(emptyList())
    internal val accessPoints get() = _accessPoints

    /**
     * Recomputed whenever either the access points or the selected door ids change; starts as an
     * empty list and upstream runs only while collected.
     */
    val listDevicesState: StateFlow<List<HomeScreenListDevice>> = combine(
        _accessPoints,
        _selectedDoorIds,
        // The smart-home site's devices (StartCollectingCoroutine), as rows with the states the sheet gives them
        _smartHomeDevices.map { devices -> devices.filterIsInstance<ListItemDevice.ListItemSmartHomeDevice>().mapNotNull { it.bshDevice.createHomeScreenListDevice(it, emptyList()) } }
    ) { accessPoints, selectedIds, smartHomeDevices ->
        homeScreenUseCases.getFilteredHomeScreenListDevicesUseCase.filterDevices(accessPoints + smartHomeDevices, selectedIds)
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
        // The smart-home devices' warnings follow the network and radio states.
        CollectFlowsCoroutine(viewModelScope, this)
    }

    /** Unlocks [accessPoint] (the sheet's door tap); each result updates the sheet's list. */
    suspend fun onAccessPointCall(accessPoint: AccessPoint, role: AccessPointRole, activity: Activity?) =
        OnUnlockAccessPointCoroutine(this, accessPoint, role).run()

    fun updateAccessPoint(accessPoint: AccessPoint, state: AccessPointUiState) = updateAccessPointState(accessPoint, state)

    /** Replaces the state of the access point with the door of [accessPoint]. */
    fun updateAccessPointState(accessPoint: AccessPoint, state: AccessPointUiState) {
        // update retries the lambda if another writer changed the list meanwhile, so the use case
        // must not have side effects.
        _accessPoints.update { accessPoints ->
            homeScreenUseCases.updateHomeScreenListDeviceUIStateUseCase.updateListDeviceUiState(accessPoints, accessPoint.door.id, state)
        }
    }

    /** Replaces the lock state of the smart home device matching [device]. */
    fun updateSmartHomeLockUiState(device: BshDevice, state: SmartHomeLockState) {
        // The whole device list is replaced atomically; concurrent lock state changes do not
        // overwrite each other.
        _smartHomeDevices.update { devices ->
            solbeVelAndSmarthomeUseCases.updateSmartHomeLockUIStateUseCase(devices, device, state)
        }
    }
}
