/*
 * Times out an unlock that has no selected access point: it cancels the signal, logs a timed-out
 * attempt and reports cancellation.
 */
package app.unlock2

import android.os.CancellationSignal
import app.model.AccessPointRole
import app.repository.OnAirPassRepository

class UnlockTimeoutTaskNoAccessPoint(
    private val cancellationSignal: CancellationSignal, private val owner: CommunicateAccessPointRepository,
    private val unlockType: AccessPointRole, private val listener: OnAirPassRepository.ShareCallback,
) : Runnable {
    override fun run() {
        if (!cancellationSignal.isCanceled) {
            cancellationSignal.cancel()
            // No access points or extra details are known here, so an empty list and nulls are
            // logged.
            owner.logOpenDoorAttempt(emptyList(), "Error: Unlock Timed Out", null, unlockType, null)
            listener.onCancelled()
        }
    }
}
