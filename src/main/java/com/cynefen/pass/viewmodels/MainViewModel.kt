/*
 * Drives the main screen through LiveData and StateFlow fields that the screen observes; many are
 * internal or mutable, and the helper functions from app.accesspoints.flows are given this view
 * model. Construction resets the session, then launches separate coroutines for user-data changes,
 * root detection, the minimum-OS alert and the app-update check, and then stores a Bluetooth flag
 * on the application instance. redeemPass runs the redeem use case, then either reloads passes and
 * posts the error, or checks the signed-in state and fetches user data before raising the success
 * event. signOut brackets the sign-out call with progress flags.
 */
package com.cynefen.pass.viewmodels

import account.ShouldShowCreateAccountPromptUseCase
import account.SignOutOfBMPUseCase
import accesspoints.AccessPointState
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appsecurity.AppSecurityUseCase
import app.update.AppUpdateUseCases as RemoteConfigUpdater
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.domain.models.RedeemPassResponse
import com.cynefen.pass.models.AppAlertUIModel
import com.cynefen.pass.models.AppUpdateViewState
import com.cynefen.pass.models.MinimumOSAlertViewState
import com.cynefen.pass.models.RootedDeviceAlertViewState
import drabetra.GetRootDetectAlertValuesUseCase
import drabetra.RootDetectionArgs
import drabetra.ShouldShowRootDetectAlertUseCase
import drabetra.SignOutAndClearRootedDeviceUseCase
import firebase.AnalyticsReporter
import firebase.CynefenFirebaseService
import firebase.SessionPersistenceService
import usecase.firebase.AccountUseCase
import usecase.firebase.SetUSRegionAsDefaultUseCase
import usecase.firebase.SwitchFirebaseRegionUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import minos.usecases.GetMinOsUIAlertValuesUseCase
import minos.usecases.SetMinimumOSAlertShownUseCase
import minos.usecases.ShouldShowMinimumOSAlertUseCase
import app.onair.firebase.PelraVoServiceUseCases as OnairFirebaseServiceUseCases
import app.onair.firebase.PelraVoUseCase
import androidx.lifecycle.ViewModel as BaseViewModel
import app.accesspoints.flows.SingleEventLiveData
import app.accesspoints.flows.AddSmartHomePassJob
import app.accesspoints.flows.NextScreenJob
import app.accesspoints.flows.checkDeviceRooted
import app.accesspoints.flows.checkUserDataChanges
import app.accesspoints.flows.onCheckAppUpdate
import app.accesspoints.flows.minimumOsAlertCoroutine
import app.accesspoints.flows.refreshPassesCoroutine
import app.repository.AccountRepository
import app.result.SdkResult as CynefenResult2
import app.smarthome.AddSmartHomePassUseCase
import app.smarthome.DalteVelHolder
import app.push.firebase.AuthRepository
import app.twofactor.SessionPersistenceChecker
import app.twofactor.SessionPersistenceReader
import twofactor.SmartHomeUseCase
import app.twofactor.TwoFaStateResolver
import app.unlock.EventWrapper
import app.unlock.FeatureFlagChecker
import app.unlock.PassManagementHolder
import app.unlock.RedeemPassUseCase

class MainViewModel internal constructor(
    internal val context: Context,
    internal val accountRepository: AccountRepository,
    internal val refreshPassUseCase: PassManagementHolder,
    internal val cynefenFirebaseService: CynefenFirebaseService,
    private val encryptedSharedPreferences: AuthRepository,
    private val cynefenFirebaseAnalytics: AnalyticsReporter,
    private val redeemPassUseCase: RedeemPassUseCase,
    internal val signOutAccountUseCase: AccountUseCase,
    internal val switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
    internal val addSmartHomePassUseCase: AddSmartHomePassUseCase,
    internal val shouldShowRootDetectAlertUseCase: ShouldShowRootDetectAlertUseCase,
    internal val rootedDeviceAlertUseCase: GetRootDetectAlertValuesUseCase,
    internal val logRootedDeviceUseCase: RootDetectionArgs,
    internal val pelraVoServiceUseCases: OnairFirebaseServiceUseCases,
    internal val appUpdateUseCases: RemoteConfigUpdater,
    internal val observeAndFetchUserDataUseCase: PelraVoUseCase,
    internal val getSmartHomeRefreshTokenUseCase: DalteVelHolder,
    private val sessionPersistenceService: SessionPersistenceService,
    internal val shouldShowMinimumOSAlertUseCase: ShouldShowMinimumOSAlertUseCase,
    internal val getMinOsUIAlertValuesUseCase: GetMinOsUIAlertValuesUseCase,
    internal val setMinimumOSAlertShownUseCase: SetMinimumOSAlertShownUseCase,
    internal val cleanupApplicationDataForRootedDeviceUseCase: SignOutAndClearRootedDeviceUseCase,
    private val shouldShowCreateAccountPromptUseCase: ShouldShowCreateAccountPromptUseCase,
    internal val requestTwoFAFromUserUseCase: TwoFaStateResolver,
    internal val signOutOfBMPUseCase: SignOutOfBMPUseCase,
    private val set2FAEnabledInBMPUseCase: SessionPersistenceChecker,
    private val setShouldPromptUserToOptFor2FAUseCase: SessionPersistenceReader,
    private val getFeatureFlagAccountSecurityFeatureUseCase: FeatureFlagChecker,
    updateHasBluetoothVariableUseCase: EventWrapper,
    internal val appSecurityUseCase: AppSecurityUseCase,
    internal val featureFlagUseCase: SetUSRegionAsDefaultUseCase,
    internal val smartHomeUseCase: SmartHomeUseCase
) :
    BaseViewModel() {

    val redeemErrorMessage = SingleEventLiveData<String>()
    val redeemSuccessMessage = SingleEventLiveData<String>()
    val redeemSuccessEvent = SingleEventLiveData<Unit>()
    val redeemInProgress = MutableLiveData<Boolean>()
    val redeemErrorEvent = SingleEventLiveData<Unit>()
    val passesState = SingleEventLiveData<List<String>>()
    val devicesState = SingleEventLiveData<List<String>>()
    val refreshSuccessEvent = SingleEventLiveData<Unit>()
    val refreshErrorEvent = SingleEventLiveData<Unit>()
    // Same object as refreshErrorEvent, so setting either one notifies observers of both.
    val smartHomeEvents = refreshErrorEvent
    val signOutSuccess = MutableLiveData<Boolean>()
    val signOutInProgress = MutableLiveData<Boolean>()
    val loadingState = MutableStateFlow(AccessPointState.LOADING)
    // The same MutableStateFlow, not a read-only view, so holders of this field can also write the
    // loading state.
    val loadingStateView = loadingState

    // Internal and mutable so code outside the class can publish alert state; it starts hidden
    // (false) with a default alert model.
    internal val _rootedDeviceAlertState =
        MutableStateFlow(RootedDeviceAlertViewState(false, AppAlertUIModel()))
    val rootedDeviceAlertFlow = _rootedDeviceAlertState.asStateFlow()

    /**
     * State for application updates.
     */
    internal val _appUpdateState = MutableStateFlow(AppUpdateViewState())
    val appUpdateFlow = _appUpdateState.asStateFlow()

    // Starts hidden (false) with a default alert model, like the rooted-device alert.
    internal val _minimumOSAlertState =
        MutableStateFlow(MinimumOSAlertViewState(false, AppAlertUIModel()))
    val minimumOSAlertFlow = _minimumOSAlertState.asStateFlow()

    val dismissAlertEvent = SingleEventLiveData<Unit>()

    val resetEvents = SingleEventLiveData<Unit>()
    // This and the other *View fields below are the same instances as the fields they copy, so
    // observers and writers share one event.
    val resetEventsView = resetEvents

    val logoutEvent = SingleEventLiveData<Unit>()
    val logoutEventView = logoutEvent

    val navigateEvent = SingleEventLiveData<Unit>()
    val navigateEventView = navigateEvent

    val refreshEvent = SingleEventLiveData<Unit>()
    val refreshEventView = refreshEvent

    private val isLoggedIn = MutableLiveData(false)
    val isLoggedInView = isLoggedIn

    init {

        // Runs before any coroutine is launched, so every job started below begins after the
        // session reset.
        sessionPersistenceService.resetSession()

        viewModelScope.launch {
            // Each check runs in its own coroutine, so one that suspends for a long time does not
            // hold up the others.
            checkUserDataChanges()
        }
        // The root gate and the minimum-OS alert watch their flags for the screen's life.
        viewModelScope.launch {
            checkDeviceRooted()
        }
        viewModelScope.launch {
            minimumOsAlertCoroutine(this@MainViewModel)
        }
        viewModelScope.launch { onCheckAppUpdate() }

        // Evaluated synchronously once per construction and logged under the DevicesProcessing
        // tag; the result is written to the application instance and stays there until something
        // overwrites it.
        updateHasBluetoothVariableUseCase.event.atLeastOneDoorHasBluetooth().let { atLeastOneDoorHasBluetooth: Boolean ->
            AppLogger.logFunction(
                "UpdateHasBluetoothVariableUseCase: atLeastOneDoorHasBluetooth: $atLeastOneDoorHasBluetooth",
                "DevicesProcessing"
            )
            CynefenPassApplication.getInstance().unlockMinOsExceptionForBluetooth =
                atLeastOneDoorHasBluetooth
        }
    }

    // Builds a Bundle with Status and AccountId keys and logs it under the EmailRedeemedPass event
    // name; accountId may be null or empty, as the failure path passes "".
    fun logRedeemEvent(status: String, accountId: String?) {
        val customEventParams = Bundle()
        customEventParams.putString("Status", status)
        customEventParams.putString("AccountId", accountId)
        cynefenFirebaseAnalytics.logEvent(customEventParams, "EmailRedeemedPass")
    }

    companion object {
    /**
     * When a non-empty token is stored under SMART_HOME_FIREBASE_TOKEN, it raises
     * refreshErrorEvent (and so smartHomeEvents) and leaves loadingState as it is. When the key is
     * missing, the default "" is returned and state is published instead.
     */
    internal fun applySmartHomeState(model: MainViewModel, state: AccessPointState) {
        val fcmToken = model.encryptedSharedPreferences.sharedPreferences()
            .getString("SMART_HOME_FIREBASE_TOKEN", "")
        if (!fcmToken.isNullOrEmpty()) {
            model.refreshErrorEvent.value = Unit
        } else {
            model.loadingState.value = state
        }
    }
    }

    internal fun refreshUserData() {
        val model = this
        // Returns at once; NextScreenJob runs later in viewModelScope with this view model.
        model.viewModelScope.launch {
            NextScreenJob(viewModel = model).run()

        }
    }

    /**
     * Signs the account out (the menu's log out); [signOutSuccess] tells the screen whether to
     * start over from routing.
     */
    suspend fun signOut() {
        // LiveData value setters must run on the main thread, so this suspend function has to be
        // called from a main-thread coroutine.
        signOutInProgress.value = true
        val result = signOutAccountUseCase.signOutAccount()
        signOutInProgress.value = false
        // Any result other than app.result.Result.Success, including other subtypes, yields false.
        signOutSuccess.value = result is app.result.Result.Success
    }

    // The framework cancels viewModelScope when the view model is cleared, so coroutines launched
    // here stop without extra work.
    override fun onCleared() {
        AppLogger.log(message = "onCleared called")
    }

    // accountId is forwarded as the use case's region argument. redeemInProgress is only cleared
    // here, and a result that is neither Failed nor Success changes no field.
    fun redeemPass(code: String, accountId: String) {
        viewModelScope.launch {
            val result = redeemPassUseCase.invoke(
                code = code,
                region = accountId
            )
            if (result is CynefenResult2.Failed) {
                redeemInProgress.value = false
                // Runs before the error is posted; it sets loadingState to LOADING synchronously
                // and launches its reload jobs.
                reloadPasses()
                val failure = result.error
                AppLogger.logError(
                    throwable = Throwable(message = "${failure.message} ${failure.code}")
                )
                // The failure message is posted to redeemErrorMessage and redeemErrorEvent is
                // raised, so observers of the error fields are notified here.
                redeemErrorMessage.value = failure.message
                redeemErrorEvent.value = Unit
                isLoggedIn.value = false
                // The failure object is put into the status text with string interpolation, and
                // the account id is left empty.
                logRedeemEvent("Error: $failure", "")
            } else if (result is CynefenResult2.Success) {
                redeemInProgress.value = false
                isLoggedIn.value = false
                // A successful redeem is checked a second time against the signed-in state. If
                // that check fails, the failure is only logged: neither redeemSuccessEvent nor
                // redeemErrorEvent is raised.
                when (val signedIn =
                    pelraVoServiceUseCases.checkUserSignedInStateUseCase.checkSignedInState()) {
                    is CynefenResult2.Failed -> {
                        val failure = signedIn.error
                        AppLogger.logError(
                            Throwable(message = "${failure.message} ${failure.code}")
                        )
                        // Here the failure message goes into the AccountId slot of the analytics
                        // bundle.
                        logRedeemEvent("Error: ", failure.message)
                    }

                    is CynefenResult2.Success -> {
                        // Called before redeemSuccessEvent is set, so observers of the success
                        // event see it after the user-data fetch has been requested.
                        pelraVoServiceUseCases.initializeUserDataAndPathResourceVariablesUseCase.fetchUserData()
                        redeemSuccessEvent.value = Unit
                        // result.data is cast to RedeemPassResponse to read accountId; data of any
                        // other type would throw ClassCastException inside the coroutine.
                        logRedeemEvent("Success", (result.data as RedeemPassResponse).accountId)
                    }
                }
            }
        }
    }

    // Starts two independent coroutines and sets loadingState to LOADING between the two launches;
    // once they suspend, nothing orders the smart-home job against the pass refresh.
    fun reloadPasses() {
        viewModelScope.launch {
            // The smart-home pass reload (named ReloadPassesCoroutine here; no class has that name).
            AddSmartHomePassJob(model = this@MainViewModel).run()
        }
        loadingState.value = AccessPointState.LOADING
        viewModelScope.launch {
            refreshPassesCoroutine(model = this@MainViewModel)
        }
    }
}
