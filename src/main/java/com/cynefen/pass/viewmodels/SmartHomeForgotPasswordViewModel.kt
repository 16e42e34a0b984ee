package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.accesspoints.flows.SingleEventLiveData
import smarthome.SmartHomeRepository

/**
 * ViewModel for the Smart Home Forgot Password page.
 */
class SmartHomeForgotPasswordViewModel(
    private val cynefenSmartHomeRepository: SmartHomeRepository?
) : ViewModel() {

    // Data
    private val _email = MutableLiveData("")

    // UI State
    private val _showLoading = MutableLiveData<Boolean>()

    /**
     * Created on first access.
     */
    private val _resetPasswordEvents: SingleEventLiveData<Unit> by lazy { SingleEventLiveData<Unit>() }

    /**
     * Like the reset events, this is built only on first access, so nothing is allocated if it is
     * never read.
     */
    private val _submitEvents: SingleEventLiveData<Unit> by lazy { SingleEventLiveData<Unit>() }

    /**
     * Single-event holders deliver a value once, so a rotated screen does not repeat the result.
     */
    val resetPasswordSucceeded = SingleEventLiveData<Unit>()

    val navigateBack = SingleEventLiveData<Unit>()

    val showError = SingleEventLiveData<Unit>()
}
