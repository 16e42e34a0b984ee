/*
 * Launches a coroutine that waits up to 20 seconds for the smart-home device flow to show this
 * device in a state other than the one captured when the object was built. It then moves the
 * lock's UI state to a result and back to DEFAULT after 3 seconds. On success it also records the
 * door as recently used, may log an "OpenDoor" analytics event and increments a stored open
 * counter. Timeouts and other errors show FAILED instead, and both paths clear the loading flag.
 */
package app.accesspoints.flows

import android.os.Bundle
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import logging.AppLogger
import app.push.firebase.EncryptedSharedPreferencesStore as BrivoSharedPreferences
import app.result.Result
import app.state.SmartHomeDeviceState

class BshLockTimeoutCoroutine(
   private val scope: CoroutineScope,
   private val viewModel: SiteAccessPointsViewModel,
   private val device: BshDevice
) {
   /**
    * Returns at once, because the work runs in the given scope, so cancelling that scope also
    * stops the wait and both delays.
    */
   fun invokeSuspend() {
      scope.launch {
         // runCatching also catches CancellationException, which is why onFailure has to rethrow
         // it for cancellation to keep propagating.
         runCatching {
            // Waits until the device reports a state different from the one it had when the command was sent
            withTimeout(20000L) {
               viewModel.solbeVelAndSmarthomeUseCases.combineAccessPointSitesWithSmartHome.flowProvider.devices()
                  .filter {
                     // An emission that lacks this device id is skipped rather than counted as a
                     // change.
                     val smartHomeDevice = it.firstOrNull { d -> d.id == device.id }
                     smartHomeDevice != null && smartHomeDevice.state != device.state
                  }.first()
            }
         }.onSuccess { devices: List<BshDevice> ->

            viewModel.updateSmartHomeLockUiState(
               device,
               SmartHomeDeviceState.SUCCESSFUL
            )

            // SUCCESSFUL stays visible for 3 seconds before the reset below.
            delay(3000L)

            viewModel.updateSmartHomeLockUiState(
               device,
               SmartHomeDeviceState.DEFAULT
            )

            // A null device id skips the call and leaves the result null, which the else branch
            // ignores.
            val matchOnAirTimeOutResult = device.id?.let { deviceId ->
               viewModel.onairUseCases.addRecentlyUsedDoorUseCase(deviceId)
            }

            when (matchOnAirTimeOutResult) {
               is Result.Failed ->
                  AppLogger.errorHandler(
                     Throwable(
                        matchOnAirTimeOutResult.message
                     )
                  )

               is Result.Success -> {
               }

               else -> {}
            }

            // The event is logged only when no list item still holds this device id with its
            // original state.
            val matchingState = viewModel.devicesState.value
               .any { it is ListItemDevice.ListItemSmartHomeDevice && it.bshDevice.id == device.id && it.bshDevice.state == device.state }

            if (!matchingState) {
               val doorOpeningEventBundle = Bundle().apply {
                  this.putString("DoorId", device.id.toString())
                  this.putString("Status", "Success")
                  this.putString("Source", "User")
                  this.putString("DoorType", device.type)
               }
               viewModel.cynefenFirebaseAnalytics.logEvent(doorOpeningEventBundle, "OpenDoor")
            }

            (BrivoSharedPreferences.sharedPreferences ?: throw RuntimeException(
               "BrivoSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate."
            )).let {
               // A missing key reads as 0, so the first success stores 1.
               val timesDoorsOpened = it.getInt(
                  "TIMES_DOORS_OPENED_KEY",
                  0
               ) + 1
               (BrivoSharedPreferences.sharedPreferences ?: throw RuntimeException(
                  "BrivoSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate."
               )).let {
                  with(it.edit()) {
                     putInt("TIMES_DOORS_OPENED_KEY", timesDoorsOpened)
                     apply()
                  }
               }
            }

            viewModel.isLoading.value = false

         }.onFailure { error ->

            if (error is TimeoutCancellationException || error !is CancellationException) {

               // A timeout after 20 seconds or any other non-cancellation error shows FAILED; plain cancellations skip this branch.
               viewModel.updateSmartHomeLockUiState(
                  device,
                  SmartHomeDeviceState.FAILED
               )

               // FAILED stays visible for 3 seconds, as SUCCESSFUL does on the success path.
               delay(3000L)

               viewModel.updateSmartHomeLockUiState(
                  device,
                  SmartHomeDeviceState.DEFAULT
               )
               viewModel.isLoading.value = false
            }

            // TimeoutCancellationException is a CancellationException, so a timeout reaches this
            // branch too after the FAILED sequence and is rethrown.
            if (error is CancellationException) {
               viewModel.isLoading.value = false
               throw error
            }
         }
      }
   }
}
