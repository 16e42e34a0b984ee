/*
 * Backs the share-feedback screen. submitFeedback sends the request body through the feedback use
 * case's service and turns the Result into a loading flag plus a one-shot sent or error event.
 * viewPrivacyPolicy takes the first set of public URLs and posts the privacy address, if there is
 * one.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.accesspoints.flows.SingleEventLiveData
import app.feedback.ShareFeedbackUseCases
import app.onair.firebase.PelraVoServiceUseCases
import firebase.CynefenFirebaseService
import app.result.Result
import com.cynefen.pass.models.ShareFeedbackRequestBody
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class ShareFeedbackViewModel(
    private val shareFeedback: ShareFeedbackUseCases,
    val cynefenFirebaseService: CynefenFirebaseService,
    private val pelraVoServiceUseCases: PelraVoServiceUseCases
) : ViewModel() {
    /**
     * Starts false; the public isLoading is the same MutableStateFlow, so collectors see the
     * true-then-false change around each submit.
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
    // The privacy page the screen opens.
    val privacyUrlEvent = SingleEventLiveData<String>()

    /** Sends the note; loading clears on both outcomes, then the sent or the error event fires. */
    suspend fun submitFeedback(body: ShareFeedbackRequestBody) {
        _isLoading.value = true
        // Loading is set before this suspending call, so the screen shows it for the whole
        // request.
        when (val result = shareFeedback.shareFeedbackUseCase.service.shareFeedback(body)) {
            is Result.Success -> {
                _isLoading.value = false
                _feedbackSent.value = Unit
            }
            is Result.Failed -> {
                _isLoading.value = false
                errorMessage.value = result.message
            }
        }
    }

    /** Asks for the privacy page the user's public links name (the first one known). */
    suspend fun viewPrivacyPolicy() {
        // first() suspends until the flow emits once and then stops collecting; a flow that
        // completes without any value makes it throw.
        val urls = pelraVoServiceUseCases.observeAndRetrievePublicUrlsUseCase.execute().first()
        // A null privacy url fires no event, so the screen does nothing.
        urls.privacy.url?.let { privacyUrlEvent.value = it }
    }
}
