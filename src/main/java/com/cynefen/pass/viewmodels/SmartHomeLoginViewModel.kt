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
    private val dalteVelService: DalteVelService,
    private val cynefenFirebaseAnalytics: AnalyticsReporter,
    private val addSmartHomePassUseCase: AddSmartHomePassUseCase,
    private val pelraVoServiceUseCases: OnairFirebaseServiceUseCases,
    switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
    private val pelraVoServiceImpl: PelraVoServiceImpl,
    private val signInNonIntegratedSmarthomeUserUseCase: SignInNonIntegratedSmarthomeUserUseCase,
    private val smartHomeAccountGateway: SmartHomeAccountGateway?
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
    private val _navigationEvents: SingleEventLiveData<Unit> by lazy { SingleEventLiveData<Unit>() }
    val navigationEvents: SingleEventLiveData<Unit> = _navigationEvents

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * A single event, so the decision whether to show access points is consumed once and not
     * redelivered after rotation.
     */
    private val _shouldShowAccessPoints = SingleEventLiveData<Boolean>()
    val shouldShowAccessPoints: SingleEventLiveData<Boolean> = _shouldShowAccessPoints

    val navigateToForgotPassword = SingleEventLiveData<Unit>()

    val navigateBack = SingleEventLiveData<Unit>()

    /**
     * Unlike the public events, this one has no public alias in this class and is built only when
     * first read.
     */
    private val _isLoginSuccessfulEvents: SingleEventLiveData<Unit> by lazy { SingleEventLiveData<Unit>() }

    private val _errorEvents: SingleEventLiveData<Unit> by lazy { SingleEventLiveData<Unit>() }

}
