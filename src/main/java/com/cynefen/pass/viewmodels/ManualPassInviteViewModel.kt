/*
 * Holds one-shot events for the manual pass invite screen and fetches the user's public links on
 * demand. howToRedeemPass is the only method with logic; every other member is an event holder.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import app.accesspoints.flows.SingleEventLiveData
import kotlinx.coroutines.flow.first
import app.onair.firebase.PelraVoServiceUseCases
import com.cynefen.pass.models.PublicUrls
import firebase.CynefenFirebaseService

class ManualPassInviteViewModel(
    val pelraVoServiceUseCases: PelraVoServiceUseCases,
    val cynefenFirebaseService: CynefenFirebaseService
) : ViewModel() {
    val inviteSentEvent = SingleEventLiveData<Unit>()
    val publicUrls = SingleEventLiveData<PublicUrls>()
    val shareEvent = SingleEventLiveData<Unit>()
    val copyEvent = SingleEventLiveData<Unit>()
    val backEvent = SingleEventLiveData<Unit>()
    val errorEvent = SingleEventLiveData<Unit>()
    val enterInviteCodeClicked = SingleEventLiveData<Unit>()
    val menuClicked = SingleEventLiveData<Unit>()
    val signInClicked = SingleEventLiveData<Unit>()
    val smartHomeLoginClicked = SingleEventLiveData<Unit>()
    val signOutEvent = SingleEventLiveData<Unit>()

    /** The "how to redeem a pass" button: the user's public links, whose redeem help the screen opens. */
    suspend fun howToRedeemPass() {
        // first() suspends the caller until the use case's flow emits once, then stops collecting;
        // setting the value delivers those links to the publicUrls observer.
        publicUrls.value = pelraVoServiceUseCases.observeAndRetrievePublicUrlsUseCase.execute().first()
    }
}
