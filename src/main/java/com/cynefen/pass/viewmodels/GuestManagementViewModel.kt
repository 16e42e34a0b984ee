/*
 * Edits or removes one guest's access. accessData holds the access being managed, formState holds
 * the editable names, code and name errors, and the start and end times are kept in mutable
 * fields. deleteGuest and saveGuest both use isBusy as a guard: each sets it before launching a
 * coroutine on the view-model scope and clears it on either result. Both report failures through
 * errorMessageEvent with the service's message.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.models.PickerDate
import com.cynefen.pass.models.SmartHomeGuestManagementState
import com.cynefen.pass.models.UserAccess
import datetime.DateTimeOffsetConstructor
import datetime.DateTimeStringParser
import datetime.LocalDateConstructor
import app.accesspoints.flows.SingleEventLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.result.Result
import app.smarthome.access.SmartHomeAccessUseCases
import java.time.OffsetDateTime

class GuestManagementViewModel(
    val smartHomeAccessUseCases: SmartHomeAccessUseCases,
    val dateTimeStringParser: DateTimeStringParser,
    val constructOffsetDate: DateTimeOffsetConstructor,
    val localDateConstructor: LocalDateConstructor
) : ViewModel() {
    /**
     * Both times must be set before saveGuest will send anything.
     */
    var startDateTime: OffsetDateTime? = null
    var endDateTime: OffsetDateTime? = null
    var startPicker: PickerDate? = null
    var endPicker: PickerDate? = null
    var selectedAccessIndex = 0

    val isBusy = MutableStateFlow(false)
    val isBusyState = isBusy
    val errorMessageEvent = SingleEventLiveData<String>()
    val errorMessageFlow = errorMessageEvent
    val accessEvent = MutableLiveData<UserAccess>()
    val accessData: LiveData<UserAccess> = accessEvent
    val deleteSuccessEvent = SingleEventLiveData<Unit>()
    val deleteSuccessFlow = deleteSuccessEvent

    val managementState = SingleEventLiveData<SmartHomeGuestManagementState>()
    val managementStateFlow = managementState
    val navigationEvent = SingleEventLiveData<UserAccess>()
    val backEvent = SingleEventLiveData<Unit>()
    val backEventFlow = backEvent
    val timestampEvent = SingleEventLiveData<Long>()
    val timestampFlow = timestampEvent
    val closeEvent = SingleEventLiveData<Unit>()
    val closeEventFlow = closeEvent
    val doneEvent = SingleEventLiveData<Unit>()
    val doneEventFlow = doneEvent

    /**
     * Writes go through formState, and readers use formStateFlow, a read-only view of the same
     * state.
     */
    val formState = MutableStateFlow(SmartHomeGuestManagementState())
    val formStateFlow: StateFlow<SmartHomeGuestManagementState> = formState.asStateFlow()

    /** Clears the name errors the form shows. */
    fun resetError() {
        // copy keeps every other field unchanged.
        formState.value = formState.value.copy(userFirstNameError = null, userLastNameError = null)
    }

    fun deleteGuest() {
        val accessId = accessData.value?.accessId
        // A call made while a request is running, or with no access loaded, does nothing.
        if (isBusy.value || accessId == null) return
        isBusy.value = true
        viewModelScope.launch {
            // Calls removeAccess on the use case's repository; success raises deleteSuccessEvent.
            when (val result = smartHomeAccessUseCases.deleteSmartHomeGuestUseCase.repository.removeAccess(accessId)) {
                is Result.Success -> {
                    isBusy.value = false
                    deleteSuccessEvent.value = Unit
                }
                is Result.Failed -> {
                    isBusy.value = false
                    errorMessageEvent.value = result.message
                }
            }
        }
    }

    /**
     * Returns without feedback when a time is missing, the code is empty, a name error is showing,
     * a request is running, or the access lacks an id, door-code flag or group.
     */
    fun saveGuest() {
        if (startDateTime == null || endDateTime == null) return

        if (formStateFlow.value.code.isEmpty()) return

        if (!formStateFlow.value.userFirstNameError.isNullOrEmpty()) return

        if (!formStateFlow.value.userLastNameError.isNullOrEmpty()) return

        val accessId = accessData.value?.accessId
        val userId = accessData.value?.userId
        val hasDoorCode = accessData.value?.hasDoorCode
        val group = accessData.value?.group

        // hasDoorCode and group only gate the call here; neither is passed to the update.
        if (isBusyState.value || accessId == null || hasDoorCode == null || group == null) {
            return
        }
        // Read by name: the state's component order is not the order these values were named in.
        val userFirstName = formStateFlow.value.userFirstName
        val userLastName = formStateFlow.value.userLastName
        // The guest keeps its properties; the times are the ones picked (or read from the guest).
        val property = accessData.value?.property ?: return
        // OffsetDateTime.toString gives ISO-8601 text with the offset, for example ending
        // T10:30+02:00, and shows seconds only when they are non-zero.
        val start = startDateTime.toString()
        val end = endDateTime.toString()
        // Set before the coroutine starts, so a second call returns at the busy check above.
        isBusy.value = true
        viewModelScope.launch {
            // Busy is cleared on both outcomes; a failure shows the service's message.
            when (val result = smartHomeAccessUseCases.updateSmartHomeGuestDataUseCase.execute(
                accessId = accessId,
                userFirstName = userFirstName,
                userLastName = userLastName,
                property = property,
                startTime = start,
                endTime = end
            )) {
                is Result.Success -> isBusy.value = false
                is Result.Failed -> {
                    isBusy.value = false
                    errorMessageEvent.value = result.message
                }
            }
        }
    }
}
