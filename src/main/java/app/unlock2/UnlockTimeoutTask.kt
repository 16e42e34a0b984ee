/*
 * Runs when an access-point unlock takes too long: it cancels the signal, logs a timed-out
 * open-door event and tells the listener the share was cancelled.
 */
package app.unlock2

import android.os.CancellationSignal
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import app.model.AccessPointRole
import app.repository.OnAirPassRepository

class UnlockTimeoutTask(
    private val cancellationSignal: CancellationSignal, private val owner: CommunicateAccessPointRepository,
    private val selectedAccessPoint: CynefenSelectedAccessPoint, private val unlockType: AccessPointRole,
    private val listener: OnAirPassRepository.ShareCallback,
) : Runnable {
    override fun run() {
        // If the signal was already cancelled, the unlock ended or was stopped elsewhere, so no
        // timeout is logged or reported.
        if (!cancellationSignal.isCanceled) {
            cancellationSignal.cancel()
            owner.logOpenDoorEvent(selectedAccessPoint, "Error: Unlock Timed Out", unlockType)
            listener.onCancelled()
        }
    }
}
