/*
 * Holds the home screen's state: the door list, the warning count, Bluetooth and location
 * readiness, and the magic button that unlocks a nearby access point. The merged door flow is
 * collected from construction on, and each list is both published to the screen and turned into
 * widget doors. A magic button tap loads the passes, starts a scan with a callback, and that
 * callback moves the button through processing, failure or success. Button state is written to a
 * LiveData and a parallel StateFlow together. unlockInProgress and magicButtonState gate new taps
 * until startTimerForDefaultState resets both five seconds after an outcome.
 */
package com.cynefen.pass.viewmodels

import app.model.AccessPointRole
import app.state.AccessPointState
import u8.ReaderCommand
import android.os.Build
import android.os.CancellationSignal
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenWarningViewState
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.models.toWidgetDoorDomainModel
import com.cynefen.sdk.interfaces.IOnShouldContinueListener
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.model.CynefenReaderCommand
import app.usecase.doors.UpdateAllDoorsForWidgetUseCase as DoorFilter
import app.usecase.doors.WidgetRepositoryImpl
import widget.glance.WidgetInteractor as WidgetUpdater
import firebase.RadioStateDataSource as BrivoFirebaseDataSource
import app.network.NetworkStatusTracker as BrivoFirebaseUserDataSource
import domain.homescreen.DeviceFlowCombiner
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.accesspoints.flows.DisplayEulaCoroutine
import app.accesspoints.flows.checkShouldDisplayNFCEnrollment
import app.accesspoints.flows.SingleEventLiveData
import logging.AppLogger
import app.solbevel.SolbeVelAndSmarthomeUseCases
import network.NetworkStatus
import app.nfc.GetNFCWarningUseCase
import app.nfc.NFCUseCases as NfcUseCases
import app.onair.firebase.PelraVoServiceUseCases
import app.push.firebase.AuthRepository
import app.push.firebase.EncryptedSharedPreferencesStore as BrivoSharedPreferences
import app.quaravio.ExecuteReaderCommandUseCase
import app.repository.FirebaseRepository
import app.repository.OnAirPassRepository
import app.result.Result
import app.smarthome.SmartHomeUseCases
import app.unlock.OnairUseCases
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Constructor parameters without val or var are read only by property initializers and the init
 * block, so they are not kept as fields.
 */
class HomeViewModel(
    private val communicateAccessPointRepository: OnAirPassRepository,
    private val encryptedSharedPreferences: AuthRepository,
    private val networkStatusTracker: BrivoFirebaseUserDataSource,
    private val receiverService: BrivoFirebaseDataSource,
    internal val onairUseCases: OnairUseCases,
    solbeVelAndSmarthomeUseCases: SolbeVelAndSmarthomeUseCases,
    private val smarthomeUseCases: SmartHomeUseCases,
    internal val nfcUseCases: NfcUseCases,
    internal val pelraVoServiceUseCases: PelraVoServiceUseCases,
    internal val pelraVoRepository: FirebaseRepository,
    private val executeReaderCommandUseCase: ExecuteReaderCommandUseCase,
    countHomeScreenWarningsUseCase: DeviceFlowCombiner,
    getNFCWarningUseCase: GetNFCWarningUseCase,
    private val doorFilter: DoorFilter,
    private val getFilteredWidgetDoorsBySuspendedUseCase: WidgetRepositoryImpl,
    widgetUpdater: WidgetUpdater,
) : ViewModel() {

    /**
     * Maps the two status values to a boolean. It reads false until the tracker's first emission
     * and while it has no subscriber, because of WhileSubscribed.
     */
    private val networkAvailable: StateFlow<Boolean> = networkStatusTracker.getStatusFlow()
        .map { status ->
            when (status) {
                NetworkStatus.Disconnected -> false
                NetworkStatus.Connected -> true
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = false,
        )

    /**
     * Replaced by a fresh signal on every started unlock, so cancelMagicButton only cancels the
     * current scan and a signal cancelled earlier cannot block the next one.
     */
    private var cancellationSignal = CancellationSignal()
    /**
     * Reader commands that onSuccess searches for one bound to the unlocked access point; it
     * starts as an empty list.
     */
    private var quaraVio: List<CynefenReaderCommand> = ArrayList()

    internal var selectedPass: ListItemPass = ListItemPass()

    /**
     * Re-entry guard for the magic button. It is set true when a scan starts and cleared by
     * cancelMagicButton, by a missing current activity, or by the five second reset timer.
     */
    private val unlockInProgress = MutableLiveData<Boolean>()
    val noPassMessageEvent = SingleEventLiveData<String>()

    val accessGrantedEvent = SingleEventLiveData<Unit>()

    val errorMessageEvent = SingleEventLiveData<String>()
    val alertMessageEvent = SingleEventLiveData<String>()

    /**
     * Classic view state of the button; _magicButtonStateFlowReadOnly mirrors it for StateFlow
     * observers, and each callback writes both.
     */
    val magicButtonState = MutableLiveData<AccessPointState>(AccessPointState.DEFAULT)
    val magicButtonText = MutableLiveData<String>()
    /**
     * Written by setMagicButtonEnabled and cleared on a tap; it does not decide whether a tap
     * proceeds.
     */
    private val magicButtonEnabled = MutableLiveData(false)

    val pressEvent = SingleEventLiveData<Unit>()
    val resetEvent = SingleEventLiveData<Unit>()
    val cancelEvent = SingleEventLiveData<Unit>()
    val retryEvent = SingleEventLiveData<Unit>()
    val promptShownEvent = SingleEventLiveData<Boolean>()
    /**
     * Facility name, then the action to run on acceptance, then the action to run on refusal;
     * requestAccess fills it.
     */
    val facilitySafetyPrompt =
        SingleEventLiveData<Triple<String, () -> Unit, () -> Unit>>()

    // The layout reads this flag as Bluetooth being on ("Bluetooth required" while it is off), and
    // below Android 12 a Bluetooth scan also needs location; the radio states are those two.
    val nfcEnabled: StateFlow<Boolean> = receiverService.bluetoothState

    val receiverReady: StateFlow<Boolean> = receiverService.locationState

    /**
     * From Android 12 only Bluetooth counts; below it location must be on as well. For example, on
     * Android 11 with Bluetooth on and location off this is false, while on Android 13 with the
     * same radios it is true.
     */
    val magicButtonEnabledFlow: StateFlow<Boolean> = combine(
        nfcEnabled,
        receiverReady,
    ) { nfcEnabled, receiverReady ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            nfcEnabled
        } else {
            nfcEnabled && receiverReady
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = false,
    )

    /** Below Android 12 a Bluetooth scan also needs location: true while location is off there. */
    val locationRequired: StateFlow<Boolean> = receiverReady
        .map { ready -> Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !ready }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * StateFlow form of the button state. Success carries the door name that recordDoorOpened
     * shows.
     */
    sealed class MagicButtonState {
        data object Processing : MagicButtonState()
        data class Success(val doorName: String) : MagicButtonState()
        data object Failed : MagicButtonState()
        data object Default : MagicButtonState()
    }

    val disabledEvent = SingleEventLiveData<Unit>()

    val sessionEvent = SingleEventLiveData<Unit>()

    val accessPointOfflineEvent = SingleEventLiveData<Unit>()

    /**
     * Starts with no warning set and the flag false until a collector writes a new state.
     */
    private val _homeScreenWarningsState =
        MutableStateFlow(HomeScreenWarningViewState(null, null, false))

    val homeScreenWarnings: StateFlow<HomeScreenWarningViewState> =
        _homeScreenWarningsState.asStateFlow()

    /** The same state, for the one who marks a shown warning as consumed (HomeEventFlowsCollector). */
    val homeScreenWarningsState: MutableStateFlow<HomeScreenWarningViewState> get() = _homeScreenWarningsState

    /** Home's header, hidden while its door list scrolls (ListScrollListener). */
    val headerVisible = MutableLiveData(true)

    fun setHeaderVisible(visible: Boolean) { headerVisible.value = visible }

    /** Whether Home's door list can still scroll down (ScrollToggleListener). */
    val canScrollDown = MutableLiveData(true)

    fun setCanScrollDown(canScroll: Boolean) { canScrollDown.value = canScroll }

    /** Whether Home's search sheet is collapsed (SheetStateCallback). */
    val sheetCollapsed = MutableLiveData(true)

    fun setSheetCollapsed(collapsed: Boolean) { sheetCollapsed.value = collapsed }

    /**
     * Each source is counted eagerly from 0, so the sum exists before anyone observes it. For
     * example, two device warnings and one NFC warning give 3.
     */
    val warningCount: StateFlow<Int> = combine(
        countHomeScreenWarningsUseCase.combineDevices()
            .map { it.size }
            .stateIn(viewModelScope, SharingStarted.Eagerly, 0),
        getNFCWarningUseCase.execute()
            .map { it.size }
            .stateIn(viewModelScope, SharingStarted.Eagerly, 0),
    ) { homeScreenWarningCount, nfcWarningCount ->
        homeScreenWarningCount + nfcWarningCount
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = 0,
    )

    /**
     * Shared door list source; the init block is its collector for the screen state and the
     * widgets.
     */
    val mergedDoorsFlow = solbeVelAndSmarthomeUseCases.mergeOnairAndSmartHomeDevicesListUseCase.buildDevicesFlow()

    private val _accessPointsState = MutableStateFlow<List<ListItemDevice>>(emptyList())

    val accessPointsState: StateFlow<List<ListItemDevice>> = _accessPointsState.asStateFlow()

    private val _textFlow = MutableStateFlow("")

    init {
        viewModelScope.launch {
            // Every emission of merged doors is the screen's door list and rebuilds the widget door
            // list. Items that cannot map to a widget door are dropped.
            mergedDoorsFlow.collect {
                _accessPointsState.value = it
                updateWidgetDoors(it)
            }
        }
        // The EULA/privacy consent check: pressEvent when the stored acceptance is missing or older.
        viewModelScope.launch { DisplayEulaCoroutine(this@HomeViewModel).run() }
        // The NFC enrollment prompt (promptShownEvent, with the pass in selectedPass), once per install.
        viewModelScope.launch { checkShouldDisplayNFCEnrollment() }
        // Set synchronously during construction, so an observer attached later already sees the
        // default label.
        magicButtonText.value =
            CynefenPassApplication.instance.getString(R.string.magic_button_text_default)
        // Widgets are refreshed once per view model creation, independent of the door collection
        // that updates them later.
        widgetUpdater.updateWidgets()
    }

    /**
     * Internal and mutable, so code elsewhere in the module can set the button state; outside it
     * magicButtonStateFlow is read-only.
     */
    internal val _magicButtonStateFlowReadOnly =
        MutableStateFlow<MagicButtonState>(MagicButtonState.Default)

    val magicButtonStateFlow: StateFlow<MagicButtonState> = _magicButtonStateFlowReadOnly.asStateFlow()

    /** Where the facility safety prompt's acceptance dates are kept. */
    internal val sharedPreferences get() = encryptedSharedPreferences.preferences()

    /**
     * Acts only while a scan is processing, and only once per signal. Setting CANCELED and then
     * DEFAULT lets active observers see the cancel before the button returns to idle. Only the
     * LiveData state changes here, while the StateFlow keeps its last value.
     */
    fun cancelMagicButton() {
        if (magicButtonState.value != AccessPointState.PROCESSING) return
        if (!cancellationSignal.isCanceled) {
            cancellationSignal.cancel()
            unlockInProgress.value = false
            magicButtonState.value = AccessPointState.CANCELED
            magicButtonState.value = AccessPointState.DEFAULT
            magicButtonText.value =
                CynefenPassApplication.instance.getString(R.string.magic_button_text_default)
        }
    }

    /**
     * Ignored unless the button is idle and no unlock runs, so double taps do not start two scans.
     */
    fun onMagicButtonClicked() {
        if (magicButtonState.value != AccessPointState.DEFAULT) return
        if (unlockInProgress.value == true) return

        if (magicButtonEnabled.value == true) {
            magicButtonEnabled.value = false
        }

        // With no passes the user gets the no-pass message, and the return comes before
        // unlockInProgress is set, so nothing needs resetting.
        val accessPoints = pelraVoServiceUseCases.getCynefenOnairPassesUseCase.loadCredentials()
        if (accessPoints.isEmpty()) {
            noPassMessageEvent.value =
                CynefenPassApplication.instance.getString(R.string.no_pass_magic_button)
            return
        }
        // Start unlocking process
        cancellationSignal = CancellationSignal()
        // Set before the activity check so the guard is already up; the check below clears it
        // again when it gives up.
        unlockInProgress.value = true
        // If there is no current activity, this returns with unlockInProgress cleared, so a later
        // tap can start again.
        val activity = CynefenPassApplication.instance.currentActivity ?: run {
            unlockInProgress.value = false
            return
        }

        // The callback object is the only way results come back; each of its methods sets the
        // button's state and text.
        communicateAccessPointRepository.startNfcScan(
            accessPoints,
            cancellationSignal,
            AccessPointRole.MAGIC_BUTTON,
            object : OnAirPassRepository.ShareCallback {
                // The scan waits on listener until the user chooses. Acceptance stores today's
                // date for this site and then continues; refusal continues with false.
                override fun requestAccess(
                    facilityName: String,
                    siteId: String,
                    listener: IOnShouldContinueListener,
                ) {
                    facilitySafetyPrompt.value = Triple(
                        facilityName,
                        {
                            encryptedSharedPreferences.preferences().edit().apply {
                                val currentDate = Calendar.getInstance()
                                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                                // Formatting, parsing and formatting again with the same pattern
                                // gives the same dd/MM/yyyy text. The empty string is stored only
                                // if parse returns null.
                                val currentDateString = dateFormat.parse(dateFormat.format(currentDate.time))?.let { dateFormat.format(it) } ?: ""

                                // One key per site, so accepting at one facility does not cover
                                // another.
                                putString(
                                    "FACILITY_SAFETY_PROMPT_KEY$siteId",
                                    currentDateString,
                                )
                                // Inside the apply scope, this.apply() resolves to the editor's
                                // own apply, which writes asynchronously. The scope function is
                                // not called again here.
                                this.apply()
                            }.let {
                                // Runs after the edit is queued, so the scan continues only once
                                // the acceptance has been recorded.
                                listener.onShouldContinue(true)
                            }
                        },
                        {
                            listener.onShouldContinue(false)
                        },
                    )
                    // Analytics events are logged as Throwables carrying a message.
                    AppLogger.logAnalyticsEvent(Throwable("Facility safety prompt shown for $facilityName"))
                }

                // Treated as a failed unlock: the fail label shows, and the timer restores the
                // default and clears the re-entry guard.
                override fun onCancelled() {
                    magicButtonState.value = AccessPointState.FAILED
                    _magicButtonStateFlowReadOnly.value = MagicButtonState.Failed
                    magicButtonText.value =
                        CynefenPassApplication.instance.getString(
                            R.string.magic_button_text_fail_default,
                        )
                    startTimerForDefaultState()
                    AppLogger.logAnalyticsEvent(Throwable("Timeout while unlocking access point with magic button"))
                }

                // Every error shows the fail state. Some codes also raise a screen event, and the
                // button always resets after the timer.
                override fun onError(error: CynefenError, accessPointName: String) {
                    magicButtonState.value = AccessPointState.FAILED
                    _magicButtonStateFlowReadOnly.value = MagicButtonState.Failed
                    magicButtonText.value =
                        CynefenPassApplication.instance.getString(
                            R.string.magic_button_text_fail_default,
                        )

                    // Only this code forwards the SDK's message to the error event.
                    if (error.code == -4004) {
                        errorMessageEvent.value = error.message
                    }
                    // These two codes both raise disabledEvent; any other code raises no extra
                    // event.
                    if (error.code == -2006) {
                        disabledEvent.value = Unit
                    }
                    if (error.code == -2013) {
                        disabledEvent.value = Unit
                    }
                    startTimerForDefaultState()
                    AppLogger.logAnalyticsEvent(Throwable("Failed to unlock access point: ${error.message} ${error.code}"))
                }

                // The button shows processing with an empty label while the scan reports progress.
                override fun onNotify(message: String, accessPointName: String) {
                    magicButtonState.value = AccessPointState.PROCESSING
                    _magicButtonStateFlowReadOnly.value = MagicButtonState.Processing
                    magicButtonText.value =
                        CynefenPassApplication.instance.getString(R.string.empty_string)
                }

                override fun onSuccess(accessPointName: String, accessPointId: String) {
                    // "0" marks that no reader command matched; any other value is the id of a
                    // matching command.
                    var readerCommandId = "0"
                    commands@ for (readerCommand in quaraVio) {
                        val readerCommandAccessPoints = readerCommand.readerCommandAccessPoints
                        for (readerCommandAccessPoint in readerCommandAccessPoints) {
                            // A command matches when one of its access points has this id and its
                            // inputDeviceState is 1. The labelled break keeps the first match. For
                            // example, with accessPointId "17", the first command with state 1
                            // that lists access point 17 supplies readerCommandId.
                            if (accessPointId == readerCommandAccessPoint.id.toString() && readerCommand.inputDeviceState == 1) {
                                readerCommandId = readerCommand.id
                                break@commands
                            }
                        }
                    }
                    // Arm through a reader command when one is mapped to this access point
                    val smartHomeAccessPoint = pelraVoServiceUseCases.getCynefenSelectedAccessPointFromAccessPointIdUseCase.findSelectedAccessPoint(accessPointId)
                    // Arming needs both a matched command and a resolvable access point. Then
                    // success is recorded as ENGAGED, but only after the arm command succeeds.
                    smartHomeAccessPoint?.takeIf { readerCommandId != "0" }?.let { point ->
                        viewModelScope.launch {
                            val result = executeReaderCommandUseCase(
                                point.accessPointPath.accessPointId,
                                ReaderCommand.READER_COMMAND_ARM,
                            )
                            when (result) {
                                is Result.Failed -> {
                                    errorMessageEvent.value = result.message
                                }
                                is Result.Success -> {
                                    recordDoorOpened(accessPointName, AccessPointState.ENGAGED)
                                }
                            }
                        }
                        // Skips the plain success below, so one unlock is not recorded twice.
                        return
                    }
                    // No command matched, or the access point could not be resolved: recorded as a
                    // plain successful unlock.
                    recordDoorOpened(accessPointName, AccessPointState.SUCCESSFUL)
                }
            },
            activity,
        )
    }

    fun setMagicButtonEnabled(isEnabled: Boolean) {
        magicButtonEnabled.value = isEnabled
    }

    /**
     * Every call launches its own coroutine and none is cancelled, so two calls close together
     * reset the button twice.
     */
    fun startTimerForDefaultState() {
        viewModelScope.launch {
            delay(5000)
            magicButtonState.value = AccessPointState.DEFAULT
            _magicButtonStateFlowReadOnly.value = MagicButtonState.Default
            magicButtonText.value =
                CynefenPassApplication.instance.getString(R.string.magic_button_text_default)
            // Clearing the guard last is what allows the next tap to start a scan.
            unlockInProgress.value = false
        }
    }

    /**
     * Sets both button states and the success label. Then it schedules the reset and increments
     * the persisted door-open counter.
     */
    private fun recordDoorOpened(
        accessPointName: String,
        state: AccessPointState,
    ) {
        magicButtonState.value = state
        _magicButtonStateFlowReadOnly.value = MagicButtonState.Success(accessPointName)
        // Word order differs: the engaged label comes before the door name, while the success
        // label follows it.
        magicButtonText.value =
            if (state == AccessPointState.ENGAGED) {
                "${
                    CynefenPassApplication.instance.getString(
                        R.string.access_point_engaged,
                    )
                } $accessPointName"
            } else {
                "$accessPointName ${
                    CynefenPassApplication.instance.getString(
                        R.string.magic_button_text_success,
                    )
                }"
            }
        startTimerForDefaultState()

        // Increment the number of times doors were opened
        var doorsOpenedCount = BrivoSharedPreferences.getPrefs()!!.getInt("TIMES_DOORS_OPENED_KEY", 0)
        doorsOpenedCount++
        BrivoSharedPreferences.getPrefs()!!.edit()
            .run {
                putInt("TIMES_DOORS_OPENED_KEY", doorsOpenedCount)
                apply()
            }
    }

    /**
     * Items that cannot be turned into a widget door are dropped. The rest are copied into an
     * ArrayList and filtered for suspension before doorFilter receives them. An empty door list
     * still reaches the filter, as an empty list.
     */
    internal suspend fun updateWidgetDoors(combinedDoors: List<ListItemDevice>) {
        val allDoors = combinedDoors.mapNotNull { it.toWidgetDoorDomainModel() }
        doorFilter.execute(getFilteredWidgetDoorsBySuspendedUseCase.filterSuspendedWidgetDoors(ArrayList(allDoors)))
    }
}
