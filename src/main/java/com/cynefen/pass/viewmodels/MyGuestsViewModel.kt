package com.cynefen.pass.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.SingleEventLiveData
import app.result.Result
import com.cynefen.pass.models.CynefenGuest
import com.cynefen.pass.models.SmartHomeUser
import com.cynefen.pass.models.UserAccess
import app.smarthome.access.FilterAndSortUserAccessesUseCase
import app.smarthome.access.SettingsRepository
import app.smarthome.access.UserDataRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MyGuestsViewModel(
    val filterAndSortUserAccessesUseCase: FilterAndSortUserAccessesUseCase,
    val getSmartHomeUser: UserDataRepository,
    val getSmartHomeUserAccess: SettingsRepository
) : ViewModel() {

    /**
     * 0 means no property has been chosen yet. filteredGuests resolves it once from the current
     * user's access and keeps it after that.
     */
    var propertyId: Int = 0
    // The user's name the share message carries.
    var userName: String = ""
    // Loading flag, true if there's a method call to fetch new data
    private val loadingState = MutableStateFlow(false)
    val loading = loadingState

    var searchQuery: String = ""

    // Error Message event
    val errorMessage = SingleEventLiveData<String>()

    // Fetched user accesses
    val userAccesses = MutableLiveData<List<UserAccess>>()

    // Smarthome user
    private val smartHomeUser = MutableLiveData<SmartHomeUser>()
    val smartHomeUserLive: LiveData<SmartHomeUser> = smartHomeUser

    // The list of filtered guests by property ID
    val filteredGuests = userAccesses.map {
        // Requires an access whose userId equals the smart home user's id, and its property list
        // must start with a numeric string. Otherwise first() or toInt() throws inside the map.
        if (propertyId == 0) {
            it.first { userAccess ->
                userAccess.userId == smartHomeUserLive.value?.id
            }.let { selectedUserAccess ->
                propertyId = selectedUserAccess.property.first().toInt()
            }
        }
        filterAndSortUserAccessesUseCase.execute(propertyId, it)
    }

    /**
     * Fetch the user accesses
     */
    fun loadUserAccess() {
        // Prevents overlapping fetches. The flag is cleared only after the result has been
        // handled.
        if (loading.value) return

        loadingState.value = true
        viewModelScope.launch {
            // A successful null value becomes an empty list, so observers of filteredGuests still
            // receive an update.
            getSmartHomeUserAccess.execute().let {
                when (it) {
                    is Result.Failed -> errorMessage.value = it.message
                    is Result.Success -> userAccesses.value = it.value ?: listOf()
                }
                loadingState.value = false
            }
        }
    }

    /** Loads the smart-home user (the screen opened without one); a failure shows its message. */
    suspend fun getUserData() {
        when (val result = getSmartHomeUser.repository.getSmartHomeUser()) {
            is Result.Failed -> errorMessage.value = result.message
            is Result.Success -> smartHomeUser.value = result.value
        }
    }

    companion object {
        @JvmStatic
        fun buildGuestList(guestsData: List<UserAccess>): ArrayList<CynefenGuest> {
            // AddGuest always sits at index 0 and guests follow in input order. For example, two
            // accesses give [AddGuest, Guest(a), Guest(b)], and an empty list gives [AddGuest]
            // alone.
            val guestList = arrayListOf<CynefenGuest>(CynefenGuest.AddGuest()) // First item in the list is the add guest
            // Add the guests after the add guest item
            var position = 1
            guestsData.forEach { guest ->
                guestList.add(position, CynefenGuest.Guest(guest))
                position++
            }
            return guestList
        }
    }
}
