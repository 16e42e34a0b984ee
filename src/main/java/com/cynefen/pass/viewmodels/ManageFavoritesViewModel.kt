/*
 * Keeps a merged list of access-point and smart-home devices for the favourites screen and saves
 * the user's unsaved favourite choices. The device flow is collected as soon as the view model
 * exists. Each emission is copied into mergedDevicesState and refreshes the two has-devices flags.
 * saveFavorites reads that copied list to match each pending choice by id, saves the matches
 * concurrently, then shows the first failure's message or navigates back.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.SingleEventLiveData
import favorites.FavoriteDeviceUseCase
import app.solbevel.SolbeVelAndSmarthomeUseCases
import com.cynefen.pass.models.ListItemDevice
import app.result.Result
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class ManageFavoritesViewModel(
    solbeVelAndSmarthomeUseCases: SolbeVelAndSmarthomeUseCases,
    val saveFavoriteChangesUserCase: FavoriteDeviceUseCase,
) : ViewModel() {

    /**
     * Changes that have been made
     */
    private var pendingChanges: HashMap<Any, Any> = linkedMapOf()

    // Events
    val toastMessage = SingleEventLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val showSaveDialog = MutableLiveData<Boolean>()
    val hasFavoriteDevices = MutableLiveData<Boolean>()
    val hasNonFavoriteDevices = MutableLiveData<Boolean>()
    val navigateBack = SingleEventLiveData<Unit>()
    val showError = SingleEventLiveData<Unit>()

    // The favourite choices made on the screen (device id to favourite), not yet saved
    var pendingFavorites: Map<String, Boolean> = emptyMap()
    val hasChanges = MutableLiveData<Boolean>()
    val confirmDialog = SingleEventLiveData<Unit>()
    val hasSearchQuery = MutableLiveData<Boolean>()

    // Latest list of merged devices
    val mergedDevicesState = MutableStateFlow(emptyList<ListItemDevice>())

    /**
     * Eagerly starts collecting in viewModelScope at construction, so mergedDevicesState is filled
     * before anything observes this flow. The initial value is the state's current, empty, list.
     */
    val mergedDevicesFlow: StateFlow<List<ListItemDevice>> = solbeVelAndSmarthomeUseCases.mergeOnairAndSmartHomeDevicesListUseCase.buildDevicesFlow().onEach { devices ->
        mergedDevicesState.update { devices }
        // With one favourite door and one non-favourite smart-home device, both flags become true;
        // an empty emission sets both to false.
        hasFavoriteDevices.value = filterByFavorite(devices, true).isNotEmpty()
        hasNonFavoriteDevices.value = filterByFavorite(devices, false).isNotEmpty()
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        mergedDevicesState.value
    )

    /**
     * Saves every pending choice whose device is listed, all at once (a choice without a listed
     * device is skipped); the first failure is shown, otherwise the screen goes back.
     */
    fun saveFavorites() {
        // Set before the coroutine starts, so loading shows at once; it is cleared only after
        // every save has finished.
        isLoading.value = true
        viewModelScope.launch {
            val devices = mergedDevicesState.value
            // Each matched choice starts its own async save inside this coroutine, so the saves
            // run in parallel. awaitAll keeps the order of pendingFavorites, so the first failure
            // in that order is the one reported.
            val failure = pendingFavorites.entries.mapNotNull { entry ->
                val device = devices.find {
                    when (it) {
                        is ListItemDevice.ListItemAccessPoint -> it.accessPoint.door.id == entry.key
                        // Smart-home ids are compared as text, the form the choices are keyed by.
                        is ListItemDevice.ListItemSmartHomeDevice -> it.bshDevice.id.toString() == entry.key
                    }
                } ?: return@mapNotNull null
                async { saveFavoriteChangesUserCase.saveFavorite(device, entry) }
            }.awaitAll().firstNotNullOfOrNull { it as? Result.Failed<*> }
            isLoading.value = false
            // With no pending choices, or none matching a listed device, there is no failure and
            // the screen navigates back.
            if (failure != null) toastMessage.value = failure.message else navigateBack.value = Unit
        }
    }

    companion object {
        /**
         * Filters devices with specific favorite status
         */
        @JvmStatic
        fun filterByFavorite(devices: List<ListItemDevice>, status: Boolean): ArrayList<ListItemDevice> {
            // Keeps input order and returns a new list; for example, [door A favourite, device B
            // not] with status true gives [door A].
            return arrayListOf<ListItemDevice>().apply {
                devices.forEach {
                    val matches = when (it) {
                        is ListItemDevice.ListItemAccessPoint -> it.accessPoint.door.isFavorite == status
                        is ListItemDevice.ListItemSmartHomeDevice -> it.bshDevice.isFavorite == status
                    }
                    if (matches) {
                        add(it)
                    }
                }
            }
        }
    }
}
