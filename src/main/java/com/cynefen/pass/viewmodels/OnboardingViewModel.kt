/*
 * Holds the onboarding screen's state. On creation it records in the application object whether
 * any door has Bluetooth. It also moves a magic button from DEFAULT to PROCESSING on a tap, and to
 * SUCCESSFUL five seconds later. Navigation goes out as events, and reset() both re-arms the
 * button and fires the main-screen event.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.CynefenPassApplication
import app.accesspoints.flows.SingleEventLiveData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.state.AccessPointState as MagicButtonState
import app.push.firebase.AuthRepository as SecurePreferences
import repository.AccessPointsRepository
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase

class OnboardingViewModel(
    private val accessPointsRepository: AccessPointsRepository,
    private val checkIfAtLeastOneDoorHasBluetoothUseCase: CheckIfAtLeastOneDoorHasBluetoothUseCase,
    val encryptedSharedPreferences: SecurePreferences
) : ViewModel() {

    private val _navigateToMainEvent = SingleEventLiveData<Unit>()
    private val _navigateToSetupEvent = SingleEventLiveData<Unit>()
    private val _navigateToPermissionsEvent = SingleEventLiveData<Unit>()
    /**
     * The button starts in DEFAULT, the only state from which onMagicButtonClicked does anything.
     */
    private val _magicButtonState = MutableLiveData(MagicButtonState.DEFAULT)

    // Read-only views of the events and the button state for the onboarding screens.
    val navigateToMainEvent: LiveData<Unit> get() = _navigateToMainEvent
    val navigateToSetupEvent: LiveData<Unit> get() = _navigateToSetupEvent
    val navigateToPermissionsEvent: LiveData<Unit> get() = _navigateToPermissionsEvent
    val magicButtonState: LiveData<MagicButtonState> get() = _magicButtonState

    init {
        // The check runs as a coroutine, so the application flag is set some time after
        // construction. The coroutine is cancelled if the ViewModel is cleared before the check
        // returns.
        viewModelScope.launch {
            CynefenPassApplication.get().bluetoothDoorsAvailable = checkIfAtLeastOneDoorHasBluetoothUseCase()
        }
    }

    fun onMagicButtonClicked() {
        // Taps while PROCESSING or SUCCESSFUL do nothing, so one tap from DEFAULT starts one
        // five-second timer.
        if (_magicButtonState.value == MagicButtonState.DEFAULT) {
            _magicButtonState.value = MagicButtonState.PROCESSING

            viewModelScope.launch {
                // Switch to the successful state after five seconds unless the state changed meanwhile
                delay(5000L)

                if (_magicButtonState.value == MagicButtonState.PROCESSING) {
                    _magicButtonState.value = MagicButtonState.SUCCESSFUL
                }
            }
        }
    }

    /**
     * DEFAULT is set before the event fires, so the next tap starts a fresh PROCESSING cycle.
     */
    fun reset() {
        _magicButtonState.value = MagicButtonState.DEFAULT
        _navigateToMainEvent.value = Unit
    }
}
