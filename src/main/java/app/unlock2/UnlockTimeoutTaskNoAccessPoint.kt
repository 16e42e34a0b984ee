package app.unlock2

import android.os.CancellationSignal
import app.model.AccessPointRole
import app.repository.OnAirPassRepository
import zi.w_2

/**
 * Same timeout guard as the access-point variant, but the attempt is logged with no access point.
 */
class UnlockTimeoutTaskNoAccessPoint(
    private val cancellationSignal: CancellationSignal, private val owner: UnlockRepositoryImpl,
    private val unlockType: AccessPointRole, private val listener: OnAirPassRepository.ShareCallback,
) : Runnable {
    override fun run() {
        if (!cancellationSignal.isCanceled) {
            // Cancelled first, so only one path ever reports the outcome.
            cancellationSignal.cancel()
            owner.logOpenDoorAttempt(w_2.a, "Error: Unlock Timed Out", null, unlockType, null)
            listener.onCancelled()
        }
    }
}
