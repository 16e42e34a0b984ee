package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.accesspoints.flows.SingleEventLiveData
import app.feedback.ShareFeedbackUseCases
import app.onair.firebase.PelraVoServiceUseCases
import firebase.CynefenFirebaseService
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the state of the feedback screen; submit starts disabled and loading starts false.
 */
class ShareFeedbackViewModel(
    private val shareFeedback: ShareFeedbackUseCases,
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val pelraVoServiceUseCases: PelraVoServiceUseCases
) : ViewModel() {
    /**
     * Each public property refers to the same mutable object as its private field, so outside code
     * can write to it as well.
     */
    private val _isLoading = MutableStateFlow(false)
val isLoading = _isLoading

    private val _feedbackMessage = MutableLiveData<String>()
val feedbackMessage = _feedbackMessage
    private val _userEmail = MutableLiveData<String>()
val userEmail = _userEmail
    private val _toastMessage = SingleEventLiveData<String>()
val toastMessage = _toastMessage
    private val _isSubmitEnabled = MutableStateFlow(false)
val isSubmitEnabled = _isSubmitEnabled
    private val _feedbackSent = SingleEventLiveData<Unit>()
val feedbackSent = _feedbackSent
val errorMessage = SingleEventLiveData<String>()
}
