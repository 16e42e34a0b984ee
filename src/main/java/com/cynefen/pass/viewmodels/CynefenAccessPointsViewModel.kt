/*
 * Holds the state for the door and smart-home screens. It builds the merged device list from the
 * injected use cases, derives the site-filtered and home-screen lists from it, and turns taps into
 * door unlocks and smart-home requests. One flag, filterStateStateFlow, is set when a door unlock
 * or a smart-home request starts and cleared when it ends; onUnlockAccessPoint and
 * onSmartHomeDeviceClicked return early while it is set. A result state is written into the list
 * the tap came from, chosen by ListItemDeviceActionType. The init block must stay below every
 * property, because collecting mergedDevices there writes fields declared after mergedDevices.
 */
package com.cynefen.pass.viewmodels

import logging.AppLogger
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.HomeScreenFavoriteDevice
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.HomeScreenMagicButtonState
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.models.SiteFilterItem
import state.HomeScreenMode as HomeScreenState
import devicestate.ListItemDeviceActionType
import app.state.SmartHomeDeviceState
import app.state.AccessPointState as UnlockDeviceState
import app.model.AccessPointRole as UnlockDoorNavigationType
import app.accesspoints.flows.DeviceLogsCallback
import app.accesspoints.flows.DoneEditingJob
import app.accesspoints.flows.SingleEventLiveData
import app.accesspoints.flows.collectFlows
import app.accesspoints.flows.LockUnlockCallback
import app.accesspoints.flows.SetLockTimeoutCoroutine
import app.accesspoints.flows.RefreshSmartHomeDevicesLambda
import app.accesspoints.flows.ToggleDimmerJob
import app.accesspoints.flows.ToggleGarageDoorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import daltevel.DalteVelService
import domain.homescreen.HomeScreenUseCases
import java.io.Serializable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.solbevel.SolbeVelAndSmarthomeUseCases
import app.onair.firebase.PelraVoServiceUseCases
import app.unlock.OnairUseCases
import navigation.NavigationEvent as PermissionType
import app.push.firebase.EncryptedSharedPreferencesStore as EncryptedPreferences
import app.quaravio.ExecuteReaderCommandUseCase
import app.quaravio.ReaderCommandFinder as GetReaderCommandFromListUseCase
import app.quaravio.ReaderCommandFetcher as GetQuaraVioUseCase
import app.result.Result as ControlSmartHomeDeviceResult
import firebase.AnalyticsReporter
import app.network.NetworkStatusTracker
import firebase.RadioStateDataSource as ReceiverService
import firebase.SessionPersistenceService
import app.repository.SmartHomeDeviceRepository as BrivoSmartHomeDevicesRepository
import app.repository.LockRepository as BrivoSmartHomeLockUnlockDevicesRepository
import app.smarthome.SmartHomeDevicesHolder as DeviceStatusUseCase
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.LockUnlockResponse
import app.smarthome.SmartHomeDevicesUseCases
import app.smarthome.SmartHomeUseCases
import app.smarthome.ToggleGarageDoorUseCase

/**
 * Several dependencies and flows are public or internal because collectors and jobs reach into the
 * view model through them. For example, UnlockResultCollector uses executeReaderCommandUseCase,
 * onairUseCases and the list flows.
 */
class CynefenAccessPointsViewModel internal constructor(
    private val context: Context?,
    val encryptedSharedPreferences: EncryptedPreferences,
    private val cynefenSmartHomeDevicesRepository: BrivoSmartHomeDevicesRepository,
    private val cynefenSmartHomeLockUnlockDevicesRepository: BrivoSmartHomeLockUnlockDevicesRepository,
    private val dalteVelService: DalteVelService,
    internal val toggleGarageDoorUseCase: ToggleGarageDoorUseCase,
    internal val smartHomeDevicesUseCases: SmartHomeDevicesUseCases,
    val onairUseCases: OnairUseCases,
    internal val homeScreenUseCases: HomeScreenUseCases,
    val solbeVelAndSmarthomeUseCases: SolbeVelAndSmarthomeUseCases,
    private val networkStatusTracker: NetworkStatusTracker,
    internal val receiverService: ReceiverService,
    private val smartHomeUseCases: SmartHomeUseCases,
    internal val cynefenFirebaseAnalytics: AnalyticsReporter,
    internal val pelraVoServiceUseCases: PelraVoServiceUseCases,
    internal val getQuaraVioUseCase: GetQuaraVioUseCase,
    internal val getReaderCommandFromListUseCase: GetReaderCommandFromListUseCase,
    val executeReaderCommandUseCase: ExecuteReaderCommandUseCase,
    private val deviceStatusUseCase: DeviceStatusUseCase?,
    val sessionPersistenceService: SessionPersistenceService
) : ViewModel() {

    companion object {
        /**
         * Key in the preferences returned by getSharedPreferences() that holds the smart-home
         * token. A stored non-empty value counts as a linked smart-home account; init, the dimmer
         * slider and the switch, dimmer and garage taps all check it.
         */
        private const val SMART_HOME_AUTHENTICATION_TOKEN = "SMART_HOME_AUTHENTICATION_TOKEN"
    }

    /**
     * The shared busy flag. It is set true when a door unlock or a smart-home lock, switch, dimmer
     * or garage request starts, and set false when that request ends. onUnlockAccessPoint and
     * onSmartHomeDeviceClicked return early while it is true.
     */
    val filterStateStateFlow = SingleEventLiveData<Boolean>()
    val onairDevicesAvailable = MutableLiveData<Boolean>(false)
    val isLoading = MutableLiveData<Boolean>(false)
    /**
     * Replaced by mergedDevices from each new merged list through determineHomeScreenStateUseCase;
     * it stays EMPTY until the first list arrives.
     */
    val homeScreenState = MutableLiveData<HomeScreenState>(HomeScreenState.EMPTY)
    /**
     * Failed door unlocks (GENERAL_ERROR with any code but 412) and failed dimmer adjustments post
     * their message here.
     */
    val unlockErrorStateFlow = SingleEventLiveData<String>()
    /**
     * Smart-lock request failures and unlock failures of type LOCK_ERROR post their message here.
     */
    val lockErrorStateFlow = SingleEventLiveData<String>()
    val smartHomeErrorStateFlow = SingleEventLiveData<String>()
    internal val searchTextStateFlow = MutableStateFlow("")
    val searchText = searchTextStateFlow.asStateFlow()
    internal val deviceCountStateFlow = MutableStateFlow(0)
    val deviceCount = deviceCountStateFlow.asStateFlow()
    private val siteCountStateFlow = MutableStateFlow(0)
    /**
     * This is the mutable flow itself, not a read-only view. Example: doors on sites 7, 7 and 9
     * plus one smart-home device give 2; doors with a null siteId are not counted.
     */
    val siteCount = siteCountStateFlow
    /**
     * Set on a FACILITY_SAFETY unlock result, as the door's name, then the accept action, then the
     * reject action.
     */
    val unlockTermsLiveDataFlow = SingleEventLiveData<Triple<String, () -> Unit, () -> Unit>>()
    val navigateTo = SingleEventLiveData<Unit>()
    val favoriteChangeLiveDataState = SingleEventLiveData<Boolean>()
    val deviceToActLockLiveDataState = SingleEventLiveData<AccessPoint>()
    val infoMessage = MutableLiveData<String>()
    val deviceToActSmartHomeLiveDataState = SingleEventLiveData<BshDevice>()
    /**
     * Set to LOCATION or BLUETOOTH when an unlock fails because that permission is missing.
     */
    val permission = SingleEventLiveData<PermissionType>()
    /**
     * Receives the message of an unlock failure that the failure use case classes as
     * CONNECTION_ERROR.
     */
    val connectionErrorStateFlow = SingleEventLiveData<String>()
    private val filter = MutableLiveData<String>()
    val filterLiveData = filter
    private val _receiverCommands = MutableSharedFlow<Any>()
    val receiverCommands = _receiverCommands.asSharedFlow()
    /**
     * Thermostat taps are emitted here. With no replay, a tap made while nothing collects
     * smartHomeClicks is dropped.
     */
    private val smartHomeClickEvents = MutableSharedFlow<BshDevice>()
    val smartHomeClicks = smartHomeClickEvents.asSharedFlow()
    /**
     * The use case starts with the first subscriber and keeps running for 5 s after the last one
     * leaves, so a quick resubscribe reuses the running upstream. The value is an empty list until
     * the first list arrives.
     */
    val updatedHomeScreenListDevices = homeScreenUseCases
        .getHomeScreenListDevicesUseCase.invoke()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    private val selectedFilterStateFlow = MutableStateFlow("")
    val selectedFilter = selectedFilterStateFlow
    /**
     * Each merged list updates the magic-button state, homeScreenState, allDevicesStateFlow,
     * onairDevicesAvailable and siteCount. The fields it writes are declared further down, but
     * this body only runs once init collects the flow, and init comes after every initializer.
     */
    val mergedDevices = solbeVelAndSmarthomeUseCases
        .mergeOnairAndSmartHomeDevicesListUseCase.buildDevicesFlow()
        .onEach { devices ->
            magicButtonStateStateFlow.update { _ ->
                val state = magicButtonStateStateFlow.value
                // The second copy argument is the negation of this check: false when every door is
                // Bluetooth, true otherwise. The favourite flag is carried over unchanged.
                val allDoorsAreBluetooth = onairUseCases.checkAllDoorsAreBluetoothUseCase(devices)
                state.copy(state.userHasFavoriteDoors, !allDoorsAreBluetooth)
            }
            homeScreenState.value = homeScreenUseCases.determineHomeScreenStateUseCase.determineState(devices)
            // The merged list replaces the old one whole, so any per-door state written earlier by
            // updateAccessPointState or an unlock result is dropped here.
            allDevicesStateFlow.update { devices }
            // Available when the merged list holds at least one door (not only smart-home devices).
            onairDevicesAvailable.value = devices.any { it is ListItemDevice.ListItemAccessPoint }
            // The sites the doors are on (the search's site filter shows from two sites on).
            siteCountStateFlow.value = devices.mapNotNull { (it as? ListItemDevice.ListItemAccessPoint)?.accessPoint?.siteId }.distinct().size
        }
    /**
     * Two writers share this state: mergedDevices sets the Bluetooth field and
     * MagicButtonStateCollector sets userHasFavoriteDoors. Each copies the current value and
     * changes only its own field.
     */
    val magicButtonStateStateFlow = MutableStateFlow(HomeScreenMagicButtonState())
    val magicButtonState = magicButtonStateStateFlow.asStateFlow()
    /**
     * Emits each merged list reduced to favourites, and sets userHasFavoriteDoors along the way.
     * mergedDevices is a cold flow, so this is a second collection that runs its onEach work
     * again, and it runs only while subscribed.
     */
    val magicButtonDevices = DevicesListFlow(mergedDevices, this)
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed())
    /**
     * Written by updateAccessPointState and by unlock results from HOME_FAVORITES_LIST taps; it
     * starts empty.
     */
    val favoriteListItemDevicesStateFlow = MutableStateFlow<List<ListItemDevice>>(emptyList())
    /**
     * With WhileSubscribed, value follows the network only while something collects online. Before
     * the first status arrives it holds false, which UnlockResultCollector passes on when mapping
     * a failure.
     */
    val online = AuthStateFlow(networkStatusTracker.getStatusFlow())
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    private val siteFiltersStateFlow = MutableStateFlow<Set<SiteFilterItem>>(emptySet())
    val siteFilters = siteFiltersStateFlow
    /**
     * The source for getAccessPoint, getBshDevice and commercialDevicesState. Each merged list
     * replaces it whole, and unlock results patch it per door.
     */
    val allDevicesStateFlow = MutableStateFlow<List<ListItemDevice>>(emptyList())
    /**
     * Recomputed whenever either the device list or the selected sites change; both inputs are
     * state flows, so the first value comes at once.
     */
    val commercialDevicesState = combine(allDevicesStateFlow, siteFilters) { devices, sites ->
        solbeVelAndSmarthomeUseCases.getFilteredItemDevicesUseCase(sites, devices)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    /**
     * The AVAILABLE_DEVICES_LIST list. Door and smart-home results from taps on that list are
     * written here.
     */
    val homeScreenDevicesStateFlow = MutableStateFlow<List<HomeScreenListDevice>>(emptyList())
    val homeScreenDevices = homeScreenDevicesStateFlow.asStateFlow()
    /**
     * This is a second, separate collection of the same use case as updatedHomeScreenListDevices.
     * shareIn keeps no replay, so a late subscriber waits for the next list.
     */
    val homeScreenListDevices = homeScreenUseCases
        .getHomeScreenListDevicesUseCase.invoke()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed())
    /**
     * Keeps the home list devices whose id appears among the recently used doors, recomputed when
     * either side emits. It stays empty until both sides have emitted once.
     */
    val recentlyUsedAvailable = combine(
        homeScreenListDevices,
        onairUseCases.getRecentlyUsedDoorsFlowUseCase().shareIn(viewModelScope, SharingStarted.WhileSubscribed())
    ) { devices, recentlyUsed ->
        RecentlyUsedDoorsFilter(devices, recentlyUsed).filter()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    /**
     * With no replay, a subscriber only sees lists emitted after it subscribes.
     */
    val favoriteDevices = homeScreenUseCases
        .getHomeScreenFavoriteDevicesUseCase.invoke()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed())
    val favoriteDevicesStateFlow = MutableStateFlow<List<HomeScreenFavoriteDevice>>(emptyList())
    val favoriteDevicesState = favoriteDevicesStateFlow.asStateFlow()
    /**
     * The raw list for ALL_ACCESS_POINTS and SMART_HOME_DEVICE taps; listDevicesState below is
     * this list after the site filter.
     */
    val listDevicesStateFlow = MutableStateFlow<List<HomeScreenListDevice>>(emptyList())
    val listDevicesState = combine(listDevicesStateFlow, siteFilters) { devices, sites ->
        homeScreenUseCases.getFilteredHomeScreenListDevicesUseCase.filterDevices(devices, sites)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    /**
     * Emits the number of selected site filters, for example 2 for two picked sites; it holds 0
     * until subscribed.
     */
    val selectedSitesCount = DeviceCountFlow(siteFilters)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    /** Home's routines tab counts these; this app version has no routines, so nothing fills it. */
    val filteredAggregatedRoutines: StateFlow<List<Any>> = MutableStateFlow(emptyList())

    /** The home search field and the empty home's "search devices" button. */
    val searchDevicesEvent = SingleEventLiveData<Unit>()
    /** The smart-home list's scan-error state (false until a scan reports an error). */
    val hasPendingScanStatusError = MutableLiveData(false)

    /** The device sheet: the device's newest event, its favourite flag and its dimmer level. */
    val lastEvent = MutableLiveData<String?>()
    /**
     * The same object as favoriteChangeLiveDataState, so favoriteStatus, favoriteChanged and that
     * field all see every favourite change.
     */
    val favoriteStatus: MutableLiveData<Boolean> = favoriteChangeLiveDataState
    val favoriteChanged = favoriteStatus
    /**
     * Both fields are written by setLevel.
     */
    val dimmerLevel = MutableStateFlow(0)
    val dimmerLevelText = MutableStateFlow("0")
    /** The door sheet's reader-command check: running, and the name of the reader an arm command is for. */
    internal val _isRefreshing = MutableLiveData<Boolean>()
    internal val _deviceName = MutableLiveData<String>()
    val isRefreshing: LiveData<Boolean> = _isRefreshing
    val deviceName: LiveData<String> = _deviceName

    /** A device whose event history was asked for; the sheet opens the history for it. */
    val commandChannel = MutableSharedFlow<BshDevice>()
    /**
     * With no replay, a device emitted while nothing collects commandFlow is dropped.
     */
    val commandFlow = commandChannel.asSharedFlow()

    /** The doors' sites (and the smart home), as the site list and the site filter show them. */
    val sites = solbeVelAndSmarthomeUseCases.combineAccessPointSitesWithSmartHome.buildSitesFlow()

    init {
        // Collects mergedDevices for the whole life of viewModelScope, so its onEach updates run
        // even when no screen is subscribed.
        viewModelScope.launch { mergedDevices.collect() }
        // The lists, the site filter and the warnings the home and door screens show (app.accesspoints.flows.collectFlows).
        viewModelScope.collectFlows(this)
        // A linked smart-home account's devices, fetched for the lists above.
        if (encryptedSharedPreferences.getSharedPreferences().getString(SMART_HOME_AUTHENTICATION_TOKEN, "")?.isNotEmpty() == true) {
            // Runs once, when the view model is created; a token stored later does not start this
            // fetch here.
            viewModelScope.launch { RefreshSmartHomeDevicesLambda(this@CynefenAccessPointsViewModel).refreshSmartHomeDevices() }
        }
    }

    /**
     * Writes one door's state into all five door-holding lists, unlike an unlock result, which
     * touches only the tapped list. UnlockResultCollector uses it for ENGAGED and for the reset to
     * DEFAULT.
     */
    fun updateAccessPointState(accessPoint: AccessPoint, state: UnlockDeviceState) {
        allDevicesStateFlow.update {
            // The list-item lists match by the AccessPoint, while the home lists below match by
            // its door id.
            solbeVelAndSmarthomeUseCases.updateOnairDoorUIStateUseCase.updateDoorState(it, accessPoint, state)
        }
        homeScreenDevicesStateFlow.update {
            homeScreenUseCases.updateHomeScreenListDeviceUIStateUseCase.updateListDeviceUiState(it, accessPoint.door.id, state)
        }
        favoriteListItemDevicesStateFlow.update {
            solbeVelAndSmarthomeUseCases.updateOnairDoorUIStateUseCase.updateDoorState(it, accessPoint, state)
        }
        favoriteDevicesStateFlow.update {
            homeScreenUseCases.updateHomeScreenFavoriteDeviceUIStateUseCase.updateFavoriteDeviceUiState(it, accessPoint.door.id, state)
        }
        listDevicesStateFlow.update {
            homeScreenUseCases.updateHomeScreenListDeviceUIStateUseCase.updateListDeviceUiState(it, accessPoint.door.id, state)
        }
    }

    // Shows the final lock state for a moment before going back to the default state
    suspend fun updateSmartHomeDeviceStateWithDelay(
        device: BshDevice,
        state: SmartHomeDeviceState,
        action: ListItemDeviceActionType
    ) {
        // Only SECURED and UNSECURED are reset. SUCCESSFUL or FAILED, as the light toggle passes,
        // stays on the row until the next update.
        when (state) {
            SmartHomeDeviceState.SECURED,
            SmartHomeDeviceState.UNSECURED -> {
                updateSmartHomeDeviceState(device, state, action)
                // The caller stays suspended for these 3 s.
                delay(3000)
                updateSmartHomeDeviceState(device, SmartHomeDeviceState.DEFAULT, action)
            }

            else -> updateSmartHomeDeviceState(device, state, action)
        }
    }

    /**
     * Looks the door up in the current snapshot of allDevicesStateFlow, so the result depends on
     * the latest merged list and its patches.
     */
    fun getAccessPoint(device: HomeScreenListDevice) =
        onairUseCases.getAccessPointByDoorIdUseCase(device.id, allDevicesStateFlow.value)

    fun getBshDevice(device: HomeScreenListDevice) =
        smartHomeUseCases.getSmartHomeDeviceByIdUseCase(device.id, allDevicesStateFlow.value)

    /**
     * isDim is passed as the level to adjustDimmer, together with the device id and the entry at 0
     * of its property. Nothing is sent when the id is null.
     */
    suspend fun onDimmerSliderValueChange(bshDevice: BshDevice, isDim: Int) {
        val isSmartHomeAuthenticated =
            encryptedSharedPreferences.getSharedPreferences().getString(SMART_HOME_AUTHENTICATION_TOKEN, "")
        // Returns without a request when the stored token is empty.
        if (isSmartHomeAuthenticated?.isEmpty() == true) return
        bshDevice.id?.let {
            val result = smartHomeDevicesUseCases.adjustDimmerUseCase.adjustDimmer(it, bshDevice.property?.get(0), isDim)
            // Clears the shared busy flag once the answer is back, whatever the result.
            filterStateStateFlow.value = false
            if (result is ControlSmartHomeDeviceResult.Failed) {
                unlockErrorStateFlow.value = result.message
            }
        }
    }

    fun onSmartHomeDeviceClicked(
        smartHomeDevice: BshDevice?,
        action: ListItemDeviceActionType
    ) {
        // The guards run in this order: the busy flag blocks any tap while a request is running,
        // and a device already in PROCESSING is ignored. A null device passes the first two checks
        // and stops at the third.
        val isUnlockingInProgress = filterStateStateFlow.value == true
        if (isUnlockingInProgress) return
        val state = smartHomeDevice?.smartHomeDeviceState
        if (state == SmartHomeDeviceState.PROCESSING) return
        if (smartHomeDevice == null) return

        // The type is matched as exact text; any other value does nothing.
        when (smartHomeDevice.type) {
            "lock" -> {
                AppLogger.logEvent("Clicked on SmartHome Smartlock Device", "SmartHome")
                // Set before the request goes out. Only the lock's answer below clears this flag
                // for locks.
                filterStateStateFlow.value = true
                // Example: state "secured" sends "unlock"; any other state text, or null, sends
                // "lock".
                val isLocked = smartHomeDevice.state == "secured"
                val deviceAction = if (isLocked) "unlock" else "lock"
                // With a null id nothing is sent and the flag stays true, because the answer that
                // clears it never comes.
                smartHomeDevice.id?.let {
                    updateSmartHomeDeviceState(
                        device = smartHomeDevice,
                        state = SmartHomeDeviceState.PROCESSING,
                        action = action
                    )
                    // The smart-lock request; once the device reports back the row returns to
                    // DEFAULT and the flag clears; a failure goes through LockUnlockCallback (the
                    // row FAILED, the open-door event) and also shows its message.
                    viewModelScope.launch {
                        // The lock's time limit (SetLockTimeoutCoroutine): without the answer within 20 s the row
                        // shows the failure; the answer ends it.
                        val timeout = launch { SetLockTimeoutCoroutine.start(this, action, smartHomeDevice, this@CynefenAccessPointsViewModel) }
                        // Suspends this coroutine until onUnlocked resumes it. The timeout job
                        // runs alongside as a child of the same launch.
                        suspendCancellableCoroutine<Unit?> { answer ->
                            val failure = LockUnlockCallback(this@CynefenAccessPointsViewModel, smartHomeDevice, action, answer)
                            cynefenSmartHomeLockUnlockDevicesRepository.unlockLock(
                                it,
                                deviceAction,
                                object : BrivoSmartHomeLockUnlockDevicesRepository.LockCallback {
                                    override fun onUnlocked(response: LockUnlockResponse?) {
                                        // Only a non-null response is handed to
                                        // LockUnlockCallback; the row returns to DEFAULT either
                                        // way.
                                        response?.let(failure::onUnlocked)
                                        updateSmartHomeDeviceState(
                                            device = smartHomeDevice,
                                            state = SmartHomeDeviceState.DEFAULT,
                                            action = action
                                        )
                                        // The row is reset first and the flag cleared second, so
                                        // the next tap sees a DEFAULT row.
                                        filterStateStateFlow.value = false
                                        answer.resume(Unit)
                                    }

                                    // LockUnlockCallback was given the continuation when it was
                                    // created. The message is posted on lockErrorStateFlow in
                                    // addition to its handling.
                                    override fun onFailed(error: CynefenError) {
                                        failure.onFailed(error)
                                        lockErrorStateFlow.value = error.message
                                    }
                                }
                            )
                        }
                        // Reached only after the answer resumed the suspension; cancelling here
                        // stops the 20 s timeout from marking a finished request as failed.
                        timeout.cancel()
                    }
                }
            }

            "thermostat" -> {
                AppLogger.logEvent("Clicked on SmartHome Thermostat Device", "SmartHome")
                // No request and no busy flag: the device goes to smartHomeClicks for the screen
                // to handle.
                viewModelScope.launch { smartHomeClickEvents.emit(smartHomeDevice) }
            }

            "switch" -> {
                AppLogger.logEvent("Clicked on SmartHome Light Switch Device", "SmartHome")
                val isSmartHomeAuthenticated =
                    encryptedSharedPreferences.getSharedPreferences()
                        .getString(SMART_HOME_AUTHENTICATION_TOKEN, "")
                // Goes ahead unless the stored token is empty, as in onDimmerSliderValueChange.
                if (isSmartHomeAuthenticated?.isEmpty() != true) {
                    filterStateStateFlow.value = true
                    updateSmartHomeDeviceState(
                        device = smartHomeDevice,
                        state = SmartHomeDeviceState.PROCESSING,
                        action = action
                    )
                    viewModelScope.launch {
                        // Asks for the opposite of the light's current state; the answer clears
                        // the flag and shows the outcome, as the dimmer and garage jobs do.
                        smartHomeDevice.id?.let {
                            // Passes the current state, so the use case can ask for its opposite.
                            val result = smartHomeDevicesUseCases.toggleLightUseCase(it, smartHomeDevice.property?.get(0), smartHomeDevice.state)
                            filterStateStateFlow.value = false
                            // The flag is cleared before this call, which can suspend for 3 s only
                            // for SECURED or UNSECURED.
                            updateSmartHomeDeviceStateWithDelay(
                                smartHomeDevice,
                                if (result is ControlSmartHomeDeviceResult.Success) SmartHomeDeviceState.SUCCESSFUL else SmartHomeDeviceState.FAILED,
                                action
                            )
                        }
                    }
                }
            }

            "dimmer" -> {
                AppLogger.logEvent("Clicked on SmartHome Dimmer Device", "SmartHome")
                val isSmartHomeAuthenticated =
                    encryptedSharedPreferences.getSharedPreferences()
                        .getString(SMART_HOME_AUTHENTICATION_TOKEN, "")
                if (isSmartHomeAuthenticated?.isEmpty() != true) {
                    // Same busy-flag and PROCESSING steps as the switch, before the job is
                    // launched.
                    filterStateStateFlow.value = true
                    updateSmartHomeDeviceState(
                        device = smartHomeDevice,
                        state = SmartHomeDeviceState.PROCESSING,
                        action = action
                    )
                    // The dimmer is switched on or off; ToggleDimmerJob clears the flag with the
                    // answer.
                    viewModelScope.launch { ToggleDimmerJob(action, smartHomeDevice, this@CynefenAccessPointsViewModel).start() }
                }
            }

            "garage_door" -> {
                val isSmartHomeAuthenticated =
                    encryptedSharedPreferences.getSharedPreferences()
                        .getString(SMART_HOME_AUTHENTICATION_TOKEN, "")
                if (isSmartHomeAuthenticated?.isEmpty() != true) {
                    // ToggleGarageDoorJob clears the flag with the answer.
                    filterStateStateFlow.value = true
                    updateSmartHomeDeviceState(
                        device = smartHomeDevice,
                        state = SmartHomeDeviceState.PROCESSING,
                        action = action
                    )
                    // ToggleGarageDoorJob takes the action, so its answer updates the same list
                    // that was set to PROCESSING.
                    viewModelScope.launch { ToggleGarageDoorJob(action, smartHomeDevice, this@CynefenAccessPointsViewModel).start() }
                }
                // Logged after the request is launched, and logged even when no token is stored.
                AppLogger.logEvent("Clicked on SmartHome Garage Door Device", "SmartHome")
            }

            else -> {}
        }
    }

    fun onFavoriteClicked(
        device: Serializable
    ) {
        when (device) {
            is AccessPoint -> {
                // Flips the flag on the passed door object itself and posts the new value; no
                // request is made for a door here.
                device.door.isFavorite = device.door.isFavorite.not()
                favoriteChangeLiveDataState.value = device.door.isFavorite
            }

            is BshDevice -> {
                // Smart Home Device
                device.isFavorite = !device.isFavorite
                favoriteChangeLiveDataState.value = device.isFavorite
                // The flipped value is sent in the background; the UI already shows it before the
                // call returns.
                viewModelScope.launch {
                    dalteVelService.setFavorite(device.id, device.isFavorite)
                }
            }
        }
    }

    fun onUnlockAccessPoint(
        accessPoint: AccessPoint,
        unlockDoorNavigationType: UnlockDoorNavigationType,
        action: ListItemDeviceActionType,
        activity: FragmentActivity
    ) {
        // Also refuses a door that is not DEFAULT, such as one still showing SUCCESSFUL or ENGAGED
        // during its 3 s reset.
        val isUnlockingInProgress = filterStateStateFlow.value == true
        if (isUnlockingInProgress || accessPoint.state != UnlockDeviceState.DEFAULT) return

        // Cleared by UnlockResultCollector on SUCCESSFUL, FAILED or FACILITY_SAFETY.
        filterStateStateFlow.value = true
        viewModelScope.launch {
            // Each result the unlock flow emits goes through UnlockResultCollector, which writes
            // into the list named by action.
            onairUseCases.unlockAccessPointUseCase(
                accessPoint,
                unlockDoorNavigationType,
                activity
            ).collect(
                UnlockResultCollector(
                    action,
                    this@CynefenAccessPointsViewModel,
                    accessPoint
                )
            )
        }
    }

    /** Saves the door the edit sheet changed (its name, favourite); a failure shows as [lockErrorStateFlow]. */
    fun doneEditingAccessPoint(accessPoint: AccessPoint) = viewModelScope.launch { DoneEditingJob(this@CynefenAccessPointsViewModel, accessPoint).run() }

    /** Asks for the device's event log (device id, page); the newest entry shows as [lastEvent]. */
    fun fetchDeviceLogs(request: Pair<String, Int>) {
        // The answer reaches DeviceLogsCallback, which fills lastEvent.
        cynefenSmartHomeDevicesRepository.getDeviceLogs(request.first, request.second, 1, DeviceLogsCallback(this))
    }

    /** The dimmer's level as the device reports it (a percentage in text). */
    fun setLevel(level: String) {
        // Example: "75" gives text "75" and level 75; "abc" keeps the text "abc" and sets the
        // level to 0.
        dimmerLevelText.value = level
        dimmerLevel.value = level.toIntOrNull() ?: 0
    }

    fun updateSmartHomeDeviceState(
        device: BshDevice,
        state: SmartHomeDeviceState,
        action: ListItemDeviceActionType
    ) {
        // Writes exactly one list, chosen by where the tap came from; other action types change
        // nothing.
        when (action) {
            // ALL_ACCESS_POINTS and SMART_HOME_DEVICE both write listDevicesStateFlow.
            ListItemDeviceActionType.ALL_ACCESS_POINTS -> {
                listDevicesStateFlow.update {
                    homeScreenUseCases.updateHomeScreenListBSHDeviceUIStateUseCase.updateListBshDeviceUiState(it, device.id, state)
                }
            }

            ListItemDeviceActionType.HOME_FAVORITES_LIST -> {
                favoriteDevicesStateFlow.update {
                    homeScreenUseCases.updateHomeScreenFavoriteBSHDeviceUIStateUseCase.updateFavoriteBshDeviceUiState(it, device.id, state)
                }
            }

            ListItemDeviceActionType.AVAILABLE_DEVICES_LIST -> {
                homeScreenDevicesStateFlow.update {
                    homeScreenUseCases.updateHomeScreenListBSHDeviceUIStateUseCase.updateListBshDeviceUiState(it, device.id, state)
                }
            }

            ListItemDeviceActionType.SMART_HOME_DEVICE -> {
                listDevicesStateFlow.update {
                    homeScreenUseCases.updateHomeScreenListBSHDeviceUIStateUseCase.updateListBshDeviceUiState(it, device.id, state)
                }
            }

            else -> {}
        }
    }
}
