/*
 * Signs out only if a user is signed in; the reset, featureFlagUseCase(false) and the alert
 * dismissal run either way.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.MainViewModel
import logging.AppLogger

suspend fun MainViewModel.handleNoCredentialsNavigation() {
    if (cynefenFirebaseService.isUserSignedIn()) {
        AppLogger.d(
            "Signing out user",
            "Authentication"
        )
        signOutAccountUseCase.signOutAccount()
    }
    cynefenFirebaseService.reset()
    featureFlagUseCase(false)
    dismissAlertEvent.value = Unit
}
