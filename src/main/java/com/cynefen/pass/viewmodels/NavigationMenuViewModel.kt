package com.cynefen.pass.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.AccountCreationUseCase
import account.SignOutOfBMPUseCase
import app.accesspoints.flows.SingleEventLiveData
import app.analytics.AccountSignOutLogger
import logging.AppLogger
import app.onair.firebase.PelraVoServiceUseCases
import app.push.firebase.AuthRepository
import app.repository.AccountRepository
import app.result.Result
import com.cynefen.pass.models.FirebaseResponseAlertBuilderObject
import com.cynefen.pass.models.ListItemPass
import firebase.AnalyticsReporter
import firebase.CynefenFirebaseService
import usecase.firebase.SetUSRegionAsDefaultUseCase

class NavigationMenuViewModel internal constructor(
    val context: Context,
    val cynefenFirebaseService: CynefenFirebaseService,
    val accountRepository: AccountRepository,
    val encryptedSharedPreferences: AuthRepository,
    val pelraVoServiceUseCases: PelraVoServiceUseCases,
    val signOutOfBMPUseCase: SignOutOfBMPUseCase,
    val accountUseCase: AccountCreationUseCase,
    val cynefenFirebaseAnalytics: AnalyticsReporter,
    internal val deleteAccountUseCase: AccountSignOutLogger,
    val verificationUseCase: SetUSRegionAsDefaultUseCase
) : ViewModel() {

    /**
     * Starts with no value. onCreateAccountClicked treats that as not signed in.
     */
    val isSignedIn = MutableLiveData<Boolean>()
    val email = MutableLiveData("")
    val passCount = MutableLiveData(0)
    val passes = MutableLiveData<List<ListItemPass>>()
    val showVerifiedState = SingleEventLiveData<Boolean>()
    val showUnverifiedState = SingleEventLiveData<Boolean>()
    val navigateToPasses = SingleEventLiveData<Unit>()
    val navigateToGuests = SingleEventLiveData<Unit>()
    val navigateToSettings = SingleEventLiveData<Unit>()
    val navigateToCreateAccount = SingleEventLiveData<Unit>()
    val resendMessage = SingleEventLiveData<String>()
    val alertEvent = SingleEventLiveData<FirebaseResponseAlertBuilderObject>()
    val navigateToSignIn = SingleEventLiveData<Unit>()
    val signOutEvent = SingleEventLiveData<Unit>()
    val refreshEvent = SingleEventLiveData<Unit>()
    val showLoading = SingleEventLiveData<Boolean>()
    // What the menu sets on each resume is what its binding reads to show the account card's action button.
    val accountVerified get() = isActionButtonVisible
    val isConfigured = MutableLiveData<Boolean>()
    val isSmartHomeLinked = MutableLiveData<Boolean>()
    val errorMessage = SingleEventLiveData<String>()
    val returnHome = SingleEventLiveData<Unit>()
    val showSmartHomeLogin = SingleEventLiveData<Unit>()
    val showVerifyEmailDialog = SingleEventLiveData<Unit>()
    val smartHomeUnlinked = SingleEventLiveData<Unit>()
    // The menu's account card: its title (empty hides it), locked state, taps and action button.
    val cardTitle = MutableLiveData<String>()
    val cardLocked = SingleEventLiveData<Boolean>()
    val cardClickEvent = SingleEventLiveData<Unit>()
    val isActionButtonVisible = SingleEventLiveData<Boolean>()

    /** The card's action: verify an unverified address, otherwise offer an account. */
    fun onActionButtonClick() {
        if (!isEmailVerified()) {
            showVerifyEmailDialog.value = Unit
        } else {
            onCreateAccountClicked()
        }
    }

    /**
     * Signs the account out from the menu: the sign-out is logged either way; on success the
     * region goes back to the US default before [signOutEvent], on failure the message is shown.
     */
    suspend fun signOut() {
        showLoading.value = true
        when (val result = accountRepository.logout()) {
            is Result.Success -> {
                showLoading.value = false
                deleteAccountUseCase.logSignOut("")
                verificationUseCase(true)
                signOutEvent.value = Unit
            }

            is Result.Failed -> {
                showLoading.value = false
                deleteAccountUseCase.logSignOut(result.message)
                errorMessage.value = result.message
            }
        }
    }

    fun loadPasses(): ArrayList<ListItemPass> {
        // Each credential becomes ListItemPass(userName, accountName, id) in the order the use
        // case returns them.
        val passList = pelraVoServiceUseCases.getCurrentUserCredentialsUseCase.listCredentials().mapTo(arrayListOf()) { prismCredential ->
            ListItemPass(prismCredential.userName, prismCredential.accountName, prismCredential.id)
        }

        // LiveData.setValue must run on the main thread, so loadPasses may only be called from it.
        passes.value = passList
        // The binding observes the count, not the list: setting it rebinds the tabs, pager and label.
        passCount.value = passList.size

        // The same list instance is both published and returned.
        return passList
    }

    /**
     * User either has a verified email or is an anonymous user
     */
    fun isEmailVerified() =
        if (cynefenFirebaseService.isAnonymous() || cynefenFirebaseService.isEmailVerified()) {
            true
        } else {
            false
        }

    /**
     * Logs an event for the current status of the user resending a verification email
     */
    fun logResendVerification(appError: String) {
        val bundle = Bundle()

        // An empty appError means success. Any other text follows the "Error: " prefix, so
        // "timeout" is logged as "Error: timeout".
        if (appError.isEmpty()) {
            bundle.putString("Status", "Success")
        } else {
            bundle.putString("Status", "Error: $appError")
        }

        // The event name is what analytics groups by; changing it splits reported data.
        cynefenFirebaseAnalytics.logEvent(bundle, "AccountResendVerification")
    }

    /**
     * Triggers the on create account button when there is no email account in the device
     */
    fun onCreateAccountClicked() {
        // The click is logged even when the navigation below is skipped.
        AppLogger.logTagged("Clicked on Create an account button", "AccountCreation")

        // Only an explicit true blocks navigation. A null, meaning sign-in status is not yet
        // known, lets the user proceed to account creation.
        if (isSignedIn.value != null && isSignedIn.value == true) {
            return
        }

        navigateToCreateAccount.value = Unit
    }
}
