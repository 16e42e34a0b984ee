package com.cynefen.pass.viewmodels

import account.FirebaseRegistrationUseCase
import account.FirebaseSessionUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.accesspoints.flows.FirebaseInitializer
import app.accesspoints.flows.SingleEventLiveData
import app.di.AuthClientDefaults
import app.onair.firebase.PelraVoServiceUseCases
import app.unlock.FeatureFlagChecker
import app.usecase.doors.UserSessionSyncer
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
    val cynefenFirebaseService: CynefenFirebaseService,
    val switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
    val applicationScope: CoroutineScope,
    val pelraVoServiceUseCases: PelraVoServiceUseCases,
    val getFeatureFlagAccountSecurityFeatureUseCase: FeatureFlagChecker,
    val sessionPersistenceService: SessionPersistenceService,
    val eventSource: SetUSRegionAsDefaultUseCase
) : ViewModel() {

    val toastMessage = SingleEventLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()

    val isReady = MutableLiveData<Boolean>()
    val navigateToOnboarding = SingleEventLiveData<Unit>()
    val navigateToHome = SingleEventLiveData<Unit>()
    val navigateToSignIn = SingleEventLiveData<Unit>()
    val errorMessage = SingleEventLiveData<String>()

    /** Waits for the sign-in state (trying the EU region when the US one has no user), then routes. */
    suspend fun initializeFirebase(forceRefresh: Boolean) = FirebaseInitializer(this, forceRefresh).initializeFirebase()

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
     * next screen. Nobody signed in goes to onboarding (the register screen), an email account
     * whose address is not verified to the verification screen, anyone else signed in (an email
     * account or a pass holder without one) home. The widgets' unlock check reads the user's
     * anonymous and verified flags stored here.
     */
    fun routeUser() {
        isLoading.value = false
        UserSessionSyncer(FirebaseSessionUseCase(cynefenFirebaseService), FirebaseRegistrationUseCase(cynefenFirebaseService), sessionPersistenceService).persistUserSessionState()
        when {
            !cynefenFirebaseService.isUserLoggedIn() -> navigateToOnboarding.value = Unit
            cynefenFirebaseService.isNonAnonymousUser() && !cynefenFirebaseService.isEmailVerified() ->
                navigateToSignIn.value = Unit
            else -> navigateToHome.value = Unit
        }
    }

    override fun onCleared() {
        // Reads the logger's message handler; the value is not used
        logging.AppLogger.infoHandler
    }
}
