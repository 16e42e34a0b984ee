/*
 * A view model with no logic of its own: it holds only two event streams that are set and observed
 * elsewhere.
 */
package app.accesspoints.flows

import androidx.lifecycle.ViewModel

/**
 * The smart-home password-reset confirmation screen's events: its main button goes on to the
 * smart-home login, its logo goes back.
 */
class PasswordRecoveryHandler : ViewModel() {
    @JvmField
    val launchLoginEvent = SingleEventLiveData<Unit>()

    @JvmField
    val navigateBackEvent = SingleEventLiveData<Unit>()
}
