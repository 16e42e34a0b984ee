/*
 * Holds the forgot-password screen's email, busy flag and one-shot event streams as observable
 * fields only; with no methods, whoever observes or writes them drives the flow.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.accesspoints.flows.SingleEventLiveData
import app.repository.PasswordResetRepository

/**
 * ViewModel for the Smart Home Forgot Password page.
 */
class SmartHomeForgotPasswordViewModel(
    val smartHomeRepository: PasswordResetRepository
) : ViewModel() {

    // Data
    private val _email = MutableLiveData("")
    @JvmField
    val email = _email

    // UI State
    internal val _isLoading = MutableLiveData<Boolean>()
    val isLoading = _isLoading

    /**
     * Created on first access.
     */
    internal val _resetEvents: SingleEventLiveData<String> by lazy { SingleEventLiveData<String>() }
    /**
     * The first read creates _resetEvents lazily; later reads return that same instance.
     */
    val resetEvents: SingleEventLiveData<String> get() = _resetEvents

    private val _submitEvents: SingleEventLiveData<String?> by lazy { SingleEventLiveData<String?>() }
    val submitEvents: SingleEventLiveData<String?> get() = _submitEvents

    val successEvent = SingleEventLiveData<Unit>()

    internal val _navigateEvent = SingleEventLiveData<Unit>()
    val navigateEvent = _navigateEvent

    val errorEvent = SingleEventLiveData<Unit>()
}
