/*
 * Supplies the privacy-policy banner with a dismiss event and with the public URLs, which come as
 * a StateFlow fed by a use case's flow.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.models.PublicUrls
import app.accesspoints.flows.SingleEventLiveData
import app.onair.firebase.PelraVoServiceUseCases as FirebaseServiceUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class PrivacyPolicyBannerViewModel (
    internal val pelraVoServiceUseCases: FirebaseServiceUseCases
) : ViewModel() {

    val dismissEvent = SingleEventLiveData<Unit>()
    private val _publicUrls = MutableStateFlow(PublicUrls())
    /**
     * With SharingStarted.Eagerly, collection begins at construction and lasts as long as
     * viewModelScope. Until the first emission, readers see an empty PublicUrls().
     */
    val publicUrls = pelraVoServiceUseCases.observeAndRetrievePublicUrlsUseCase.execute()
        .stateIn(viewModelScope, SharingStarted.Eagerly, PublicUrls())
}
