package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.accesspoints.flows.SingleEventLiveData
import app.di.AuthClientDefaults
import app.onair.firebase.PelraVoServiceUseCases
import app.unlock.FeatureFlagChecker
import firebase.CynefenFirebaseService
import firebase.SessionPersistenceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import usecase.firebase.SetUSRegionAsDefaultUseCase
import usecase.firebase.SwitchFirebaseRegionUseCase

/**
 * Routes a user either after a caller-supplied block finishes or, when that block runs too long,
 * straight to onboarding.
 */
class RoutingViewModel(
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
    private val applicationScope: CoroutineScope,
    private val pelraVoServiceUseCases: PelraVoServiceUseCases,
    private val getFeatureFlagAccountSecurityFeatureUseCase: FeatureFlagChecker,
    private val sessionPersistenceService: SessionPersistenceService,
    private val eventSource: SetUSRegionAsDefaultUseCase
) : ViewModel() {

    val toastMessage = SingleEventLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()

    val isReady = MutableLiveData<Boolean>()
    val navigateToOnboarding = SingleEventLiveData<Unit>()
    val navigateToHome = SingleEventLiveData<Unit>()
    val navigateToSignIn = SingleEventLiveData<Unit>()
    val errorMessage = SingleEventLiveData<String>()

    suspend fun routeWhenReady(block: suspend CoroutineScope.() -> Unit) {
        // Falls back to routing when the block does not finish in time
        val result = withTimeoutOrNull(AuthClientDefaults.TIMEOUT_MS, block)
        // A null result covers only the timeout case, so a block that finishes in time leaves
        // routing to the caller.
        if (result == null) {
            routeUser()
        }
    }

    /**
     * Clears the loading flag before navigating so the spinner is not left showing on the
     * onboarding screen.
     */
    fun routeUser() {
        isLoading.value = false
        navigateToOnboarding.value = Unit
    }

    override fun onCleared() {
        // Reads the logger's message handler; the value is not used
        logging.AppLogger.infoHandler
    }
}
