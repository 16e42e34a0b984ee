package com.cynefen.pass.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.CheckAddToWalletCoroutine
import app.accesspoints.flows.SingleEventLiveData
import app.coroutines.AppUtils
import app.nfc.AddToWalletUseCase
import app.nfc.ShouldShowAddToWalletUseCase
import app.onair.firebase.PelraVoServiceUseCases
import app.result.SdkResult as CynefenResult2
import com.cynefen.pass.features.nfc.domain.model.CantShowAddToWalletReason
import com.cynefen.pass.models.PublicUrls
import firebase.AnalyticsReporter
import firebase.CynefenFirebaseService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The Context is used only to turn error messages into display text.
 */
class NFCViewModel(
    val context: Context,
    val cynefenFirebaseService: CynefenFirebaseService,
    val shouldShowAddToWalletUseCase: ShouldShowAddToWalletUseCase,
    val addToWalletUseCase: AddToWalletUseCase,
    val pelraVoServiceUseCases: PelraVoServiceUseCases,
    val cynefenFirebaseAnalytics: AnalyticsReporter
) : ViewModel() {

    /**
     * Event that is sent when user is attempting to add the pass to wallet
     */
    val isAddingToWallet = MutableLiveData<Boolean>()

    /**
     * Event that is sent when add to wallet failed with error or success
     */
    val isAddToWalletError = MutableLiveData<Boolean>()

    // ============================================
    // Reasons
    // ============================================

    /**
     * Event that contains the list of reasons if the pass was not supported
     */
    val cantShowReasons = MutableLiveData(listOf<CantShowAddToWalletReason>())

    /**
     * Event that fires when the wallet needs to be opened
     */
    val navigateToWallet = SingleEventLiveData<Unit>()

    /** Whether the add-to-wallet row shows (the badge sheet's prompt); set by the wallet check. */
    val addToWalletState = MutableLiveData<Boolean>()
    val promptShown = addToWalletState

    /** The badge dialog's close button (its binding posts it). */
    val closeEvent = SingleEventLiveData<Unit>()

    /** Sent once a pass was added to the wallet. */
    val walletAdded = SingleEventLiveData<Unit>()

    /**
     * Error single event
     */
    val errorMessage = SingleEventLiveData<String>()

    /**
     * Loading observable mutable flow
     */
    private val isLoading = MutableStateFlow(false) // default to false
    /**
     * Read-only state flow of the loading flag.
     */
    val isLoadingFlow: StateFlow<Boolean> = isLoading.asStateFlow()

    /**
     * Holds a default PublicUrls() until the first emission from the use case arrives.
     */
    private val publicUrlsState = MutableStateFlow(PublicUrls())
    val publicUrls: StateFlow<PublicUrls> = publicUrlsState.asStateFlow()

    /**
     * This collection lives as long as viewModelScope, and each emission replaces the whole
     * PublicUrls value.
     */
    init {
        viewModelScope.launch {
            pelraVoServiceUseCases.observeAndRetrievePublicUrlsUseCase.execute().collect { newPublicUrlObject ->
                publicUrlsState.update { newPublicUrlObject }
            }
        }
    }

    /**
     * Adds the pass with the given credential ID to the wallet
     *
     * This should only be called if the credential id is not null
     */
    fun addPassToWallet(credentialID: String, isBadge: Boolean) {

        // If we are loading, we should not go ahead to prevent duplicate requests
        if (isLoading.value) return

        // isLoading is cleared in both result branches, so a later call can proceed after either
        // outcome.
        viewModelScope.launch {
            isLoading.value = true

            when(val addToWallet = addToWalletUseCase.invoke(credentialID)) {
                is CynefenResult2.Failed -> {
                    // Analytics is logged before any UI state changes, for both outcomes.
                    logAddToWalletEvent(if (isBadge) "Prompt" else "Badge", true)

                    // errorTitleAndMessage returns a pair. Only the second element reaches
                    // errorMessage, and the title is dropped.
                    val errorTitleAndMessage = AppUtils.errorTitleAndMessage(context, addToWallet.error.message)
                    errorMessage.value = errorTitleAndMessage.second
                    isAddToWalletError.value = false
                    isLoading.value = false
                }
                is CynefenResult2.Success -> {
                    logAddToWalletEvent(if (isBadge) "Prompt" else "Badge", false)

                    isAddingToWallet.value = false
                    isAddToWalletError.value = true
                    isLoading.value = false
                    walletAdded.value = Unit
                }
            }
        }
    }

    /** Asks whether this credential can be added to the wallet, for the add-to-wallet row. */
    fun checkAddToWallet(credentialId: String) {
        viewModelScope.launch { CheckAddToWalletCoroutine(this@NFCViewModel, credentialId) }
    }

    /**
     * The keys "Status" and "AddToWalletSource" and the event name "NFCAddedToWallet" are what
     * analytics reports group by. Renaming any of them splits the reported data.
     */
    private fun logAddToWalletEvent(addToWalletSource: String, error: Boolean) {

        val bundle = Bundle()

        if (error) {
            bundle.putString("Status", "Error: ")
        } else {
            bundle.putString("Status", "Success")
        }

        bundle.putString("AddToWalletSource", addToWalletSource)

        cynefenFirebaseAnalytics.logEvent(bundle, "NFCAddedToWallet")
    }
}
