/*
 * Unlocks one door during the call and shows the outcome: the use-case result sets unlockStatus to
 * success or failure and logs an analytics event, and after one second the status is reset to
 * default.
 */
package app.call

import android.os.Bundle

import com.cynefen.pass.features.meldatro.presentation.MeldaTroViewModel

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay

class UnlockDoorCoroutine(private val viewModel: MeldaTroViewModel, private val doorId: String) {

    suspend fun run() {
        with(viewModel) {
            val result = unlockBDSDoorUseCase.execute(doorId)
            // A result that is neither Success nor Failed changes no status and logs nothing, but
            // still waits and resets.
            if (result is app.result.Result.Success) {
                val bundle = Bundle().apply {
                    putString("Status", "Success")
                }
                cynefenFirebaseAnalytics.logEvent(bundle, "BDSCallUnlockDoor")
                unlockStatus.setValue(app.unlock.UnlockStatus.SUCCESS)
            } else if (result is app.result.Result.Failed) {
                val bundle = Bundle().apply {
                    putString("Status", "Error: ")
                }
                cynefenFirebaseAnalytics.logEvent(bundle, "BDSCallUnlockDoor")
                unlockStatus.setValue(app.unlock.UnlockStatus.FAILURE)
            }
            // Show the result briefly, then return to the default state
            delay(1000.milliseconds)
            // Reached only if the delay finishes; cancelling the caller during it throws from
            // delay and skips this reset.
            unlockStatus.setValue(app.unlock.UnlockStatus.DEFAULT)
        }
    }
}
