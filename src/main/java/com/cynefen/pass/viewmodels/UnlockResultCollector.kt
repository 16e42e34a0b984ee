/*
 * Reacts to each result of one door unlock started by
 * CynefenAccessPointsViewModel.onUnlockAccessPoint. Every result is first written into the lists
 * of the screen the tap came from. Then SUCCESSFUL runs a reader disarm command, resets the door
 * after 3 s and records it as recently used. FAILED turns the error into a message or permission
 * request and resets after 3 s, and FACILITY_SAFETY publishes the safety prompt. Each of these
 * three clears the view model's busy flag at its end; the companion's invoke builds a separate
 * collector that drives HomeViewModel's magic button.
 */
package com.cynefen.pass.viewmodels

import logging.AppLogger
import com.cynefen.pass.domain.models.OperationFailedType
import com.cynefen.pass.domain.models.UnlockAccessPointResult
import com.cynefen.pass.models.AccessPoint
import devicestate.ListItemDeviceActionType
import u8.ReaderCommand as ReaderCommandType
import app.state.AccessPointState as UnlockDeviceState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import navigation.NavigationEvent as PermissionType
import app.result.Result as ControlSmartHomeDeviceResult
import app.state.AccessPointState.FACILITY_SAFETY as REQUIRE_FACILITY_SAFETY_PROMPT
import app.state.AccessPointState.FAILED
import app.state.AccessPointState.PROCESSING as IN_PROGRESS
import app.state.AccessPointState.SUCCESSFUL as UNLOCKED
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState.Default as DefaultState
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState.Failed as FailedState
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState.Processing as ProcessingState
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState.Success as SuccessState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.time.Duration.Companion.seconds

/**
 * One collector per unlock: the action type picks the lists to write, and accessPoint is the same
 * object for every result the flow emits.
 */
internal class UnlockResultCollector(
    private val accessPointActionType: ListItemDeviceActionType,
    private val model: CynefenAccessPointsViewModel,
    private val accessPoint: AccessPoint
) : FlowCollector<UnlockAccessPointResult> {

    /**
     * Runs for every emitted result, including any intermediate state, so the tapped row follows
     * the unlock as it goes.
     */
    override suspend fun emit(result: UnlockAccessPointResult) {
        when (accessPointActionType) {
            // Taps from the all-doors list write both the merged list and the home list; the later
            // reset through updateAccessPointState covers all five lists.
            ListItemDeviceActionType.ALL_ACCESS_POINTS -> {
                model.allDevicesStateFlow.update {
                    model.solbeVelAndSmarthomeUseCases.updateOnairDoorUIStateUseCase.updateDoorState(
                        it, accessPoint, result.accessPointState
                    )
                }
                model.listDevicesStateFlow.update {
                    model.homeScreenUseCases.updateHomeScreenListDeviceUIStateUseCase.updateListDeviceUiState(
                        it, accessPoint.door.id, result.accessPointState
                    )
                }
            }

            // Favourite taps write the two favourite lists only.
            ListItemDeviceActionType.HOME_FAVORITES_LIST -> {
                model.favoriteListItemDevicesStateFlow.update {
                    model.solbeVelAndSmarthomeUseCases.updateOnairDoorUIStateUseCase.updateDoorState(
                        it, accessPoint, result.accessPointState
                    )
                }
                model.favoriteDevicesStateFlow.update {
                    model.homeScreenUseCases.updateHomeScreenFavoriteDeviceUIStateUseCase.updateFavoriteDeviceUiState(
                        it, accessPoint.door.id, result.accessPointState
                    )
                }
            }

            ListItemDeviceActionType.AVAILABLE_DEVICES_LIST -> {
                model.homeScreenDevicesStateFlow.update {
                    model.homeScreenUseCases.updateHomeScreenListDeviceUIStateUseCase.updateListDeviceUiState(
                        it, accessPoint.door.id, result.accessPointState
                    )
                }
            }

            // A door tapped from the smart-home list writes the same home list as
            // ALL_ACCESS_POINTS, without touching allDevicesStateFlow.
            ListItemDeviceActionType.SMART_HOME_DEVICE -> {
                model.listDevicesStateFlow.update {
                    model.homeScreenUseCases.updateHomeScreenListDeviceUIStateUseCase.updateListDeviceUiState(
                        it, accessPoint.door.id, result.accessPointState
                    )
                }
            }

            else -> {}
        }
        // Only these three states act further; any other state was shown above and waits for the
        // next result.
        when (result.accessPointState) {
            UnlockDeviceState.SUCCESSFUL -> {
                // The disarm command for the door's reader runs before the 3 s pause, with the
                // door id as text.
                val commandResult = model.executeReaderCommandUseCase(
                    accessPoint.door.id.toString(),
                    ReaderCommandType.READER_COMMAND_DISARM
                )
                // ENGAGED replaces SUCCESSFUL in every list only when the command succeeds;
                // otherwise the row shows SUCCESSFUL until the reset. Timeline: result, command
                // answer, ENGAGED, DEFAULT 3 s later, recently-used entry, flag cleared.
                if (commandResult is ControlSmartHomeDeviceResult.Success) {
                    model.updateAccessPointState(accessPoint, UnlockDeviceState.ENGAGED)
                }
                delay(3000)
                model.updateAccessPointState(accessPoint, UnlockDeviceState.DEFAULT)
                accessPoint.door.id?.let { id ->
                    val lastAccessResult = model.onairUseCases.addRecentlyUsedDoorUseCase(id)
                    // A failure to store the recently-used entry is only logged; the unlock still
                    // counts as done.
                    if (lastAccessResult is ControlSmartHomeDeviceResult.Failed) {
                        AppLogger.logEvent(
                            "storeAccessPointLastAccess: ${lastAccessResult.message}",
                            "DevicesProcessing"
                        )
                    }
                }
                // Cleared last, so the busy flag covers the command, the 3 s pause and the
                // recently-used write.
                model.filterStateStateFlow.value = false
            }

            UnlockDeviceState.FAILED -> {
                // Combines the raw error with the view model's current online value to get a
                // CynefenError and a failure type.
                val failedOperationResult =
                    model.onairUseCases.accessPointOperationFailedUseCase(result.error, model.online.value)
                val cynefenError = failedOperationResult.cynefenError
                // Nothing is posted when the message is empty, not even a permission request.
                // Example: GENERAL_ERROR with code 412 posts nothing, while any other code posts
                // the message to unlockErrorStateFlow.
                if (cynefenError.message.isNotEmpty()) {
                    when (failedOperationResult.operationFailedType) {
                        OperationFailedType.GENERAL_ERROR -> {
                            if (cynefenError.code != 412) {
                                model.unlockErrorStateFlow.value = cynefenError.message
                            }
                        }

                        OperationFailedType.CONNECTION_ERROR ->
                            model.connectionErrorStateFlow.value = cynefenError.message

                        OperationFailedType.LOCATION_PERMISSION ->
                            model.permission.value = PermissionType.LOCATION

                        OperationFailedType.BLUETOOTH_PERMISSION ->
                            model.permission.value = PermissionType.BLUETOOTH

                        OperationFailedType.LOCK_ERROR ->
                            model.lockErrorStateFlow.value = cynefenError.message

                        else -> {}
                    }
                }
                // Logged whether or not anything was shown to the user.
                AppLogger.logException(Throwable("${cynefenError.message} ${cynefenError.code}"))
                // The FAILED row stays for 3 s; then every list returns to DEFAULT and taps are
                // allowed again.
                delay(3000)
                model.updateAccessPointState(accessPoint, UnlockDeviceState.DEFAULT)
                model.filterStateStateFlow.value = false
            }

            // The flag is cleared right away while the prompt waits. The user's choice reaches the
            // unlock through shouldContinueListener in the two actions.
            UnlockDeviceState.FACILITY_SAFETY -> {
                AppLogger.logException(
                    Throwable("Facility Safety Prompt shown for ${result.accessPointName}")
                )
                // The observer reads the items in this order: door name, accept action, reject
                // action.
                model.unlockTermsLiveDataFlow.value = Triple(
                    result.accessPointName,
                    SafetyPromptAcceptAction(model, result),
                    SafetyPromptRejectAction(result)
                )
                model.filterStateStateFlow.value = false
            }

            else -> {}
        }
    }

    /**
     * Lets callers write UnlockResultCollector(homeViewModel) for the home collector, alongside
     * the three-argument constructor used by CynefenAccessPointsViewModel.
     */
    companion object {
        /** The collector of a door unlocked by its id from Home (HomeViewModel.unlockAccessPointJob). */
        operator fun invoke(viewModel: HomeViewModel): FlowCollector<UnlockAccessPointResult> = HomeUnlockResultCollector(viewModel)
    }

    /**
     * Shows each state of an unlock on the magic button's state (HomeViewModel's
     * magicButtonStateFlow): working, the door's name on success, failure, and the facility safety
     * prompt.
     */
    private class HomeUnlockResultCollector(
        private val viewModel: HomeViewModel,
    ) : FlowCollector<UnlockAccessPointResult> {
        override suspend fun emit(result: UnlockAccessPointResult) {
            when (result.accessPointState) {
                IN_PROGRESS -> {
                    viewModel._magicButtonStateFlowReadOnly.update { ProcessingState }
                }

                UNLOCKED -> {
                    // The door's name shows for 4 s, and this emit does not return until the
                    // button is back to Default.
                    viewModel._magicButtonStateFlowReadOnly.update { SuccessState(result.accessPointName) }
                    delay(4.seconds)
                    viewModel._magicButtonStateFlowReadOnly.update { DefaultState }
                }

                FAILED -> {
                    // The failure shows for 4 s, then the button returns to Default; no message is
                    // posted here.
                    viewModel._magicButtonStateFlowReadOnly.update { FailedState }

                    delay(4.seconds)
                    viewModel._magicButtonStateFlowReadOnly.update { DefaultState }
                }

                REQUIRE_FACILITY_SAFETY_PROMPT -> {
                    // The accept lambda stores the date and continues the unlock; the reject
                    // lambda stops it.
                    viewModel.facilitySafetyPrompt.setValue(
                        Triple(
                            result.accessPointName,
                            {
                                // Writes to viewModel.sharedPreferences, a different object from
                                // the encrypted preferences SafetyPromptAcceptAction uses, under
                                // the same key pattern.
                                val prefs = viewModel.sharedPreferences.edit()
                                // One key per site: siteId 42 gives FACILITY_SAFETY_PROMPT_KEY42.
                                val key = "FACILITY_SAFETY_PROMPT_KEY${result.siteId}"
                                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                                val calendar = Calendar.getInstance()
                                // Formatting and then parsing drops the time of day, leaving
                                // today's date, which is formatted once more below as
                                // day/month/four-digit year.
                                val currentDate = dateFormat.parse(dateFormat.format(calendar.time))

                                var dateUserInput = ""
                                // If parsing gives null, the stored value stays empty.
                                if (currentDate != null) {
                                    dateUserInput = dateFormat.format(currentDate)
                                }
                                prefs.putString(key, dateUserInput)
                                prefs.apply()

                                // The date is written before the unlock is told to go on.
                                result.shouldContinueListener?.onShouldContinue(true)
                            },
                            {
                                result.shouldContinueListener?.onShouldContinue(false)
                            },
                        ),
                    )
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }
}
