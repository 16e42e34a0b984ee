/*
 * Redeems a pass from two codes typed on screen and reports the outcome through LiveData events
 * and analytics. redeem() calls the redeem use case. On success it checks the Firebase sign-in
 * state, fetches user data and fires redeemSuccessEvent. On either failure it clears isLoading,
 * posts a CynefenError and logs an error event. redeem() is a suspend function, so the caller
 * picks the coroutine, but it writes LiveData values and so needs the main thread.
 */
package com.cynefen.pass.viewmodels

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynefen.pass.domain.models.RedeemPassResponse
import com.cynefen.sdk.model.CynefenError
import app.accesspoints.flows.SingleEventLiveData
import firebase.AnalyticsReporter as FirebaseAnalyticsLogger
import firebase.CynefenFirebaseService as FirebaseService
import app.onair.firebase.PelraVoServiceUseCases as FirebaseServiceUseCases
import twofactor.SmartHomeUseCase as AppInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.repository.AccountRepository
import app.result.SdkResult as Resource
import app.unlock.RedeemPassUseCase

class RedeemPassViewModel(
    internal val accountRepository: AccountRepository,
    internal val cynefenFirebaseService: FirebaseService,
    private val cynefenFirebaseAnalytics: FirebaseAnalyticsLogger,
    private val redeemPassUseCase: RedeemPassUseCase,
    private val pelraVoServiceUseCases: FirebaseServiceUseCases,
    internal val appInfo: AppInfo
) : ViewModel() {
    val redeemError = SingleEventLiveData<CynefenError>()
    val isLoading = MutableLiveData<Boolean>()
    val redeemSuccessEvent = SingleEventLiveData<Unit>()
    val navigateBackEvent = SingleEventLiveData<Unit>()
    val showErrorEvent = SingleEventLiveData<Unit>()
    val resetEvent = SingleEventLiveData<Unit>()
    val firstCode = MutableLiveData<String>()
    val secondCode = MutableLiveData<String>()
    val isRedeemButtonEnabled = MutableLiveData(true)
    val dismissEvent = SingleEventLiveData<Unit>()

    private val _redeemedPass = MutableStateFlow<RedeemPassResponse?>(null)
    val redeemedPass: StateFlow<RedeemPassResponse?> = _redeemedPass.asStateFlow()
    // The redeem error text the screen shows in an error dialog (the biometric redeem writes it).
    val redeemedPassState = MutableStateFlow<String?>(null)

    suspend fun redeem() {
        // A field that was never filled gives the text "null", so the use case always receives two
        // non-null strings.
        val code1 = firstCode.value.toString()
        val code2 = secondCode.value.toString()

        // In every branch, isLoading is cleared before the result event, so the spinner stops
        // before the outcome is shown.
        when (val response = redeemPassUseCase(code1, code2)) {
            is Resource.Failed -> {
                isLoading.value = false
                // The message embeds the error's string form, and its code is copied into the
                // CynefenError unchanged.
                redeemError.value =
                    CynefenError(
                        "Failed to redeem: ${response.error}",
                        response.error.code
                    )
                // No account is known on failure, so AccountId is logged as an empty string.
                logRedeemEvent("Error: ${response.error}", "")
            }

            is Resource.Success -> {
                // Sign in to Firebase before reporting the redeemed pass
                val signedIntoFirebaseSuccessfully =
                    pelraVoServiceUseCases.checkUserSignedInStateUseCase.checkSignedInState()

                when (signedIntoFirebaseSuccessfully) {
                    is Resource.Failed -> {
                        isLoading.value = false
                        redeemError.value =
                            CynefenError(
                                "Failed to redeem: ${signedIntoFirebaseSuccessfully.error.message}",
                                signedIntoFirebaseSuccessfully.error.code
                            )
                        // logRedeemEvent's second argument fills the AccountId key, so this event
                        // carries the sign-in error message under AccountId, and Status holds only
                        // the prefix.
                        logRedeemEvent("Error: ", signedIntoFirebaseSuccessfully.error.message)
                    }

                    is Resource.Success -> {
                        // User data is fetched before the success event fires.
                        pelraVoServiceUseCases.initializeUserDataAndPathResourceVariablesUseCase.fetchUserData()

                        isLoading.value = false
                        redeemSuccessEvent.value = Unit
                        // The success payload is cast to RedeemPassResponse; any other type throws
                        // ClassCastException here.
                        logRedeemEvent("Success", (response.data as RedeemPassResponse).accountId)

                    }
                }
            }
        }
    }

    /**
     * Logs the event "ManualRedeemedPass" with the keys Status and AccountId. For example, a
     * success for account "a1" logs Status=Success, AccountId=a1.
     */
    fun logRedeemEvent(status: String, accountId: String) {
        val bundle = Bundle().apply {
            putString("Status", status)
            putString("AccountId", accountId)
        }
        cynefenFirebaseAnalytics.logEvent(bundle, "ManualRedeemedPass")
    }

    override fun onCleared() {
    }
}
