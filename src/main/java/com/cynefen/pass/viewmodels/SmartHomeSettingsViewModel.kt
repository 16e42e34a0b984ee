/*
 * Backs the smart-home settings screen. The edited user form lives in settingsState, and
 * updateUserData sends it to the update use case while loadingState blocks repeat submits.
 * One-shot error, success and failure events go through SingleEventLiveData. Access data comes in
 * through userAccessLiveData, and two mapped LiveData find the entry whose userId equals the
 * current smartHomeUser id. From it they derive the access code, the property id and the filtered,
 * sorted access list, reading the user at the moment the list changes.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.models.SmartHomeUser
import com.cynefen.pass.models.SmartHomeUserSettingsState
import com.cynefen.pass.models.UserAccess
import firebase.AnalyticsReporter
import app.accesspoints.flows.SingleEventLiveData
import app.accesspoints.flows.UnlinkBshJob
import app.accesspoints.flows.getUserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.smarthome.UnlinkSmartHomeAccountUseCase
import app.result.Result
import app.smarthome.access.SettingsRepository
import app.smarthome.access.SmartHomeAccessUseCases
import app.smarthome.access.UpdateSmartHomeUserDataUseCase
import app.smarthome.access.UserDataRepository

class SmartHomeSettingsViewModel(
    val smartHomeAccessUseCases: SmartHomeAccessUseCases,
    private val updateSmartHomeUserData: UpdateSmartHomeUserDataUseCase,
    internal val getSmartHomeUser: UserDataRepository,
    internal val getSmartHomeUserAccess: SettingsRepository,
    internal val unlinkSmartHomeAccountUseCase: UnlinkSmartHomeAccountUseCase,
    internal val cynefenFirebaseAnalytics: AnalyticsReporter
) : ViewModel() {

    val loadingState = MutableStateFlow(false)
    val isLoading = loadingState

    private val mutableSuccessEvent = SingleEventLiveData<Unit>()
    val successEvent = mutableSuccessEvent

    internal val mutableFailureEvent = SingleEventLiveData<Unit>()
    val failureEvent = mutableFailureEvent

    val mutableUserAccessPair = SingleEventLiveData<Pair<SmartHomeUser, List<UserAccess>>>()
    internal val userAccessLiveData = MutableLiveData<List<UserAccess>?>()
    /**
     * Takes the current user's entry and uses its first property as propertyId, then filters and
     * sorts the whole list for that property. The list must be non-null and hold that user's entry
     * with at least one property, or !! or first() throws. The mapping runs only while observed,
     * and it is the only place propertyId is set.
     */
    val accessResultLiveData = userAccessLiveData.map { userAccess ->
        userAccess!!.first { it.userId == smartHomeUser.value?.id }
            .property.first().let {
                mutablePropertyId.setValue(it)
                smartHomeAccessUseCases.filterAndSortUserAccessesUseCase.execute(it, userAccess)
            }
    }

    private val mutablePropertyId = MutableLiveData<Int>()
    val propertyId = mutablePropertyId

    /**
     * A null list maps to an empty string. Otherwise the result is the current user's code, or an
     * empty string when that code is null; a list without that user's entry throws from first.
     */
    val accessCodeLiveData = userAccessLiveData.map {
        if (it == null) {
            return@map ""
        }
        it.first { y -> y.userId == smartHomeUser.value?.id }.code ?: ""
    }

    internal val mutableSmartHomeUser = MutableLiveData<SmartHomeUser>()
    val smartHomeUser = mutableSmartHomeUser

    internal val mutableSettingsState = MutableStateFlow(SmartHomeUserSettingsState())
    val settingsState = mutableSettingsState.asStateFlow()

    internal val mutableErrorMessage = SingleEventLiveData<String>()
    val errorMessage = mutableErrorMessage

    fun updateUserData() {
        // Destructuring is positional, so these names follow the component order of
        // SmartHomeUserSettingsState, not its property names.
        val (id, firstName, firstNameError, lastName, lastNameError, email, phone, phoneError) =
            mutableSettingsState.value

        // Submits only when no request is running and all three field errors are null; otherwise
        // the call does nothing.
        if(!isLoading.value && listOf(firstNameError, lastNameError, phoneError).all { it == null }){

            val updatedUser = SmartHomeUser(
                id = id,
                firstName = firstName,
                lastName = lastName,
                email = email,
                phone = phone
            )

            // Set before launching, so a second call during the request is rejected by the check
            // above.
            loadingState.value = true
            viewModelScope.launch {
                // First name, last name and phone are trimmed; the email is sent as entered.
                val result = updateSmartHomeUserData(
                    updatedUser.firstName.trim(),
                    updatedUser.lastName.trim(),
                    updatedUser.email,
                    updatedUser.phone.trim()
                )

                // Both outcomes clear the loading flag; only a failure posts its message, and
                // success fires no event here.
                when (result) {
                    is Result.Failed -> {
                        loadingState.value = false
                        mutableErrorMessage.setValue(result.message)
                    }
                    is Result.Success -> {
                        loadingState.value = false
                    }
                }
            }

        }

    }

    /** Loads the smart-home user and then the accesses of the linked account (the screen's start). */
    suspend fun fetchUserData() = getUserData()

    /** Unlinks the smart-home account from the app. */
    suspend fun unlinkSmartHome() = UnlinkBshJob(this).run()
}
