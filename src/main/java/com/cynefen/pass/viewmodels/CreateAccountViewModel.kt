package com.cynefen.pass.viewmodels

import androidx.lifecycle.ViewModel
import com.cynefen.pass.models.ListItemPass
import app.accesspoints.flows.SingleEventLiveData
import firebase.CynefenFirebaseService
import onair.OnairFirebaseServiceUseCases

class CreateAccountViewModel(
    val pelraVoServiceUseCases: OnairFirebaseServiceUseCases,
    val cynefenFirebaseService: CynefenFirebaseService
) : ViewModel() {

    val messageEvent = SingleEventLiveData<String>()
    val successEvent = SingleEventLiveData<Unit>()
    val failureEvent = SingleEventLiveData<Unit>()

    fun getFirstListItem(): ListItemPass? {
        return this.pelraVoServiceUseCases
            .getCurrentUserCredentialsUseCase
            .invoke()
            .map { cc ->
                ListItemPass(
                    title = cc.userName,
                    description = cc.accountName,
                    id = cc.id
                )
            }
            .firstOrNull()
    }
}
