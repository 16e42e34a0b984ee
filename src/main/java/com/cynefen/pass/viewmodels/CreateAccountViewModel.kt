/*
 * Carries one-shot message, success and failure events for account creation, and reads the current
 * user's stored credentials.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import com.cynefen.pass.models.ListItemPass
import app.accesspoints.flows.SingleEventLiveData
import firebase.CynefenFirebaseService
import app.onair.firebase.PelraVoServiceUseCases as OnairFirebaseServiceUseCases

class CreateAccountViewModel(
    val pelraVoServiceUseCases: OnairFirebaseServiceUseCases,
    val cynefenFirebaseService: CynefenFirebaseService
) : ViewModel() {

    val messageEvent = SingleEventLiveData<String>()
    val successEvent = SingleEventLiveData<Unit>()
    val failureEvent = SingleEventLiveData<Unit>()

    /**
     * Maps every credential into a ListItemPass and keeps the first, returning null when the list
     * is empty; only the user name, account name and id are copied.
     */
    fun getFirstListItem(): ListItemPass? {
        return this.pelraVoServiceUseCases
            .getCurrentUserCredentialsUseCase
            .listCredentials()
            .map { cc ->
                ListItemPass(
                    userName = cc.userName,
                    accountName = cc.accountName,
                    credentialID = cc.id
                )
            }
            .firstOrNull()
    }
}
