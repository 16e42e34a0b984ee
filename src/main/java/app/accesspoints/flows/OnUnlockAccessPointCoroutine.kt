/*
 * Runs an unlock for one access point and reacts to each result the unlock flow emits. run asks
 * the unlock use case for a flow and collects it with UnlockResultCollector. The collector first
 * writes the reported state into the model's access point list, then branches on the state's
 * ordinal. The branches disarm a reader, show an error or navigation request, or ask the user to
 * confirm a site safety prompt. Most branches end by resetting the point to DEFAULT and clearing
 * the loading flag.
 */
package app.accesspoints.flows

import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.domain.models.UnlockAccessPointResult
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel
import app.model.AccessPointRole
import app.state.AccessPointState
import u8.ReaderCommand
import navigation.NavigationEvent
import app.result.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import logging.AppLogger

class OnUnlockAccessPointCoroutine(
    private val model: SiteAccessPointsViewModel,
    private val point: AccessPoint,
    private val command: AccessPointRole,
) {
    suspend fun run() {
        val unlockUseCase = model.onairUseCases.unlockAccessPointUseCase
        // With no current activity the unlock is never started and the loading flag is left as it
        // is.
        val activity = CynefenPassApplication.getInstance().currentActivity ?: return
        // collect suspends run until the flow completes, and results are handled one at a time in
        // the order they are emitted.
        unlockUseCase(point, command, activity)
            .collect(UnlockResultCollector(model, point))
    }

    class UnlockResultCollector(
        private val model: SiteAccessPointsViewModel,
        private val point: AccessPoint,
    ) : FlowCollector<UnlockAccessPointResult> {

        override suspend fun emit(result: UnlockAccessPointResult) {
            // Every result updates the list entry for this door, including results whose ordinal
            // has no branch below.
            model.accessPoints.update { points ->
                model.homeScreenUseCases.updateHomeScreenListDeviceUIStateUseCase.updateListDeviceUiState(
                    devices = points,
                    id = point.door.id,
                    accessPointState = result.accessPointState,
                )
            }

            // Branches on the position of the reported state in its enum
            when (result.accessPointState.ordinal) {
                // The reader command id is the door id as a string, and the result of disarming
                // decides only whether the point is marked ENGAGED.
                2 -> {
                    val readerId = point.door.id.toString()
                    val disarmResult = model.executeReaderCommandUseCase(
                        commandId = readerId,
                        armCommand = ReaderCommand.READER_COMMAND_DISARM,
                    )
                    when (disarmResult) {
                        is Result.Success -> {
                            model.updateAccessPoint(point, AccessPointState.ENGAGED)
                        }
                        is Result.Failed -> { /* no state change needed */ }
                    }
                    // The pause keeps the ENGAGED state visible before finishUnlock resets it to
                    // DEFAULT.
                    delay(3_000)
                    finishUnlock(model, point)
                }

                3 -> {
                    val operationResult = model.onairUseCases.accessPointOperationFailedUseCase(
                        error = result.error,
                        isOnline = model.isNetworkOnline.value,
                    )

                    // Ordinals 0, 1 and 4 route the error message to title, subtitle or message,
                    // while 2 and 3 request location or Bluetooth navigation. Any other ordinal
                    // sets nothing, but the reset below still runs.
                    when (operationResult.operationFailedType.ordinal) {
                        0 -> {
                            model.title.value = operationResult.cynefenError.message
                        }
                        1 -> {
                            model.subtitle.value = operationResult.cynefenError.message
                        }
                        2 -> {
                            model.navigationEvent.value = NavigationEvent.LOCATION
                        }
                        3 -> {
                            model.navigationEvent.value = NavigationEvent.BLUETOOTH
                        }
                        4 -> {
                            model.message.value = operationResult.cynefenError.message
                        }
                    }

                    // Waits three seconds so the error can be seen before the point returns to
                    // DEFAULT.
                    delay(3_000)
                    model.updateAccessPoint(point, AccessPointState.DEFAULT)
                    model.isLoading.value = false
                }

                6 -> {
                    // The triple holds the point name, an accept action and a decline action, and
                    // both actions answer the same listener.
                    model.dialogRequest.value = Triple(
                        result.accessPointName,
                        {
                            val today = Calendar.getInstance()
                            val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                            // Formatting today, parsing it and formatting again gives the same
                            // dd/MM/yyyy string. If the parse returns null, an empty string is
                            // stored.
                            val date = dateFormat.parse(dateFormat.format(today.time))
                            val formatted = date?.let { d -> dateFormat.format(d) } ?: ""
                            // The key ends with the site id, so each site keeps its own saved
                            // date.
                            model.encryptedSharedPreferences
                                .getPreferences()
                                .edit()
                                .putString("FACILITY_SAFETY_PROMPT_KEY" + result.siteId, formatted)
                                .apply()
                            // The listener is told to continue only after the edit is queued, and
                            // apply writes it in the background.
                            result.shouldContinueListener?.onShouldContinue(true)
                        },
                        {
                            result.shouldContinueListener?.onShouldContinue(false)
                        },
                    )
                    // Loading is cleared as soon as the dialog is requested, before the user
                    // answers.
                    model.isLoading.value = false
                }
            }
        }

        private suspend fun finishUnlock(model: SiteAccessPointsViewModel, point: AccessPoint) {
            model.updateAccessPoint(point, AccessPointState.DEFAULT)

            // A null door id skips recording the door as recently used, but the loading flag is
            // still cleared.
            val doorId = point.door.id
            if (doorId != null) {
                when (val result = model.onairUseCases.addRecentlyUsedDoorUseCase(doorId)) {
                    is Result.Failed -> {
                        // A failure to record the door is only logged and leaves the screen state
                        // unchanged.
                        AppLogger.errorLogger.invoke(
                            Throwable(result.message)
                        )
                    }
                    is Result.Success -> {}
                }
            }
            model.isLoading.value = false
        }
    }
}
