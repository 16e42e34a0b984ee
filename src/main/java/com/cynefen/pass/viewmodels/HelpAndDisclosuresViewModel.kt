/*
 * Keeps the help screen's public URLs current and offers one-shot events for its links and restart
 * action. At construction it reads the signed-in user id once and starts collecting the public-URL
 * flow in viewModelScope. Each emitted value replaces the state in publicUrls, which the screen
 * reads as a read-only StateFlow.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.models.PublicUrls
import firebase.CynefenFirebaseService
import domain.homescreen.HomeScreenDependencies
import domain.homescreen.ScreenStateHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.onair.firebase.PelraVoServiceUseCases as OnairFirebaseServiceUseCases
import app.accesspoints.flows.SingleEventLiveData

class HelpAndDisclosuresViewModel(
    cynefenFirebaseService: CynefenFirebaseService,
    val pelraVoServiceUseCases: OnairFirebaseServiceUseCases,
    val shouldShowRestartButtonUseCase: HomeScreenDependencies,
    isSmartHomeLoggedInUseCase: ScreenStateHolder
) : ViewModel() {

    /**
     * Read once at construction and never refreshed afterwards; a null id from the service becomes
     * an empty string through orEmpty.
     */
    val cynefenFirebaseId: String = cynefenFirebaseService.getCurrentUserId().orEmpty()

    private val _publicUrls = MutableStateFlow(PublicUrls())
    val publicUrls = _publicUrls.asStateFlow()

    val termsOfServiceEvent = SingleEventLiveData<Unit>()
    val privacyPolicyEvent = SingleEventLiveData<Unit>()
    val openSupportEvent = SingleEventLiveData<Unit>()
    val licensesEvent = SingleEventLiveData<Unit>()
    val contactUsEvent = SingleEventLiveData<Unit>()
    val restartAppEvent = SingleEventLiveData<Unit>()

    val restartButtonVisible = SingleEventLiveData<Boolean>()

    init {
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled when the view model is cleared,
            // and update ignores the previous value.
            pelraVoServiceUseCases.observeAndRetrievePublicUrlsUseCase.execute().collect { urls ->
                _publicUrls.update { urls }
            }
        }
    }
}
