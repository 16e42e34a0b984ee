package com.cynefen.pass.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.push.firebase.AuthRepository
import firebase.AnalyticsReporter
import firebase.CynefenFirebaseService
import app.accesspoints.flows.SingleEventLiveData
import app.onair.firebase.PelraVoServiceUseCases as OnairFirebaseServiceUseCases
import app.pelravo.PelraVoServiceImpl
import app.smarthome.AddSmartHomePassUseCase
import app.smarthome.SignInNonIntegratedSmarthomeUserUseCase
import app.smarthome.SmartHomeAccountGateway
import daltevel.DalteVelService
import usecase.firebase.SwitchFirebaseRegionUseCase

/**
 * ViewModel for the Smart Home Login page.
 */
class SmartHomeLoginViewModel(
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val encryptedSharedPreferences: AuthRepository,
    internal val dalteVelService: DalteVelService,
    internal val cynefenFirebaseAnalytics: AnalyticsReporter,
    internal val addSmartHomePassUseCase: AddSmartHomePassUseCase,
    internal val pelraVoServiceUseCases: OnairFirebaseServiceUseCases,
    switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
    internal val pelraVoServiceImpl: PelraVoServiceImpl,
    internal val signInNonIntegratedSmarthomeUserUseCase: SignInNonIntegratedSmarthomeUserUseCase,
    internal val smartHomeAccountGateway: SmartHomeAccountGateway?
) : ViewModel() {

    /**
     * Two-way bound fields; both start as empty strings rather than null.
     */
    val email = MutableLiveData("")
    val password = MutableLiveData("")

    /**
     * Created lazily on first access; the public alias below reads it during construction, so it
     * is built immediately anyway.
     */
    private val _navigationEvents: SingleEventLiveData<String> by lazy { SingleEventLiveData<String>() }
    // The smart-home service's error message the screen shows.
    val navigationEvents: SingleEventLiveData<String> = _navigationEvents

    internal val _isLoading = MutableLiveData<Boolean>()
    val isLoading: MutableLiveData<Boolean> = _isLoading
    // What the login button reads before a request (no second request while one runs).
    val loadingState: LiveData<Boolean> get() = _isLoading

    // Whether the smart-home account got linked (the login's outcome).
    internal val _loginEvents = MutableLiveData<Boolean>()
    val loginEvents: MutableLiveData<Boolean> = _loginEvents

    /**
     * A single event, so the decision whether to show access points is consumed once and not
     * redelivered after rotation.
     */
    private val _shouldShowAccessPoints = SingleEventLiveData<Boolean>()
    val shouldShowAccessPoints: SingleEventLiveData<Boolean> = _shouldShowAccessPoints

    /** The form's field errors, shown on the email and password fields (the login layout binds them). */
    val emailError = SingleEventLiveData<String?>()
    val passwordError = SingleEventLiveData<String?>()

    val navigateToForgotPassword = SingleEventLiveData<Unit>()

    val navigateBack = SingleEventLiveData<Unit>()

    /**
     * Built only when first read, through the public aliases the login layout's taps write: a tap on
     * the screen's background ([successEvents]) and on "forgot password" ([errorEvents]).
     */
    private val _isLoginSuccessfulEvents: SingleEventLiveData<Unit> by lazy { SingleEventLiveData<Unit>() }
    val successEvents: SingleEventLiveData<Unit> get() = _isLoginSuccessfulEvents

    private val _errorEvents: SingleEventLiveData<Unit> by lazy { SingleEventLiveData<Unit>() }
    val errorEvents: SingleEventLiveData<Unit> get() = _errorEvents

}
