/*
 * Bridges the callback-based access point unlock to a channel flow. invoke starts the scan through
 * the repository with a callback that turns each event into an UnlockAccessPointResult sent to the
 * producer scope. Terminal events (success, cancel, error) close the channel, which ends
 * awaitClose, while progress and access-request events leave it open. Cancelling the collector
 * also ends awaitClose, and in both cases the shared CancellationSignal is cancelled to stop the
 * scan.
 */
package app.unlock2

import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import app.model.AccessPointRole
import app.state.AccessPointState
import app.repository.OnAirPassRepository
import com.cynefen.pass.domain.models.UnlockAccessPointResult
import com.cynefen.sdk.interfaces.IOnShouldContinueListener
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.model.CynefenOnairPass
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Flow that performs BLE (Bluetooth Low Energy) unlock operation.
 */
internal class UnlockNearestBleAccessPointLambda(
    private val repository: CommunicateAccessPointRepository,
    private val passes: List<CynefenOnairPass>,
    private val options: AccessPointRole,
    private val fragment: FragmentActivity?
) {
    suspend operator fun invoke(scope: ProducerScope<UnlockAccessPointResult>) {
        // One signal per invocation, shared with the repository so the scan can be stopped from
        // awaitClose.
        val cancellationSignal = CancellationSignal()
        val callback = UnlockResultCallback(scope)

        repository.startNfcScan(passes, cancellationSignal, options, callback, fragment)

        // Suspends until a terminal callback closes the channel or the collector cancels; without
        // it, invoke would return right after starting the scan.
        scope.awaitClose {
            // Cancel the operation when flow is cancelled
            cancellationSignal.cancel()
        }
    }

    /**
     * Callback implementation for unlock operations.
     *
     * Lifecycle:
     * - Success: Sends SUCCESSFUL state and closes channel
     * - Cancelled: Sends FAILED state and closes channel
     * - Error: Sends FAILED state and closes channel
     * - Auth Required: Sends FACILITY_SAFETY state (user prompted, does NOT close)
     * - Notify: Sends PROCESSING state (status update, does NOT close)
     */
    private class UnlockResultCallback(
        private val scope: ProducerScope<UnlockAccessPointResult>
    ) : OnAirPassRepository.ShareCallback {

        override fun onSuccess(accessPointName: String?, accessPointId: String) {
            // trySend does not suspend; if the channel is already closed or full, the result is
            // dropped without notice.
            scope.trySend(
                UnlockAccessPointResult(
                    accessPointState = AccessPointState.SUCCESSFUL,
                    accessPointName = accessPointName ?: ""
                )
            )
            scope.channel.close()
        }

        override fun onCancelled() {
            scope.trySend(UnlockAccessPointResult(accessPointState = AccessPointState.FAILED))
            scope.channel.close()
        }

        /**
         * A null error is replaced by a placeholder CynefenError so the failed result always
         * carries one.
         */
        override fun onError(error: CynefenError?, accessPointName: String) {
            scope.trySend(
                UnlockAccessPointResult(
                    accessPointState = AccessPointState.FAILED,
                    accessPointName = accessPointName ?: "",
                    error = error ?: CynefenError("", 0)
                )
            )
            scope.channel.close()
        }

        override fun requestAccess(
            accessPointName: String?,
            siteId: String,
            onShouldContinueListener: IOnShouldContinueListener?
        ) {
            // The listener is forwarded so the collector can decide whether the unlock continues,
            // and the channel stays open for the final outcome.
            scope.trySend(
                UnlockAccessPointResult(
                    accessPointState = AccessPointState.FACILITY_SAFETY,
                    accessPointName = accessPointName ?: "",
                    siteId = siteId,
                    shouldContinueListener = onShouldContinueListener
                )
            )
        }

        override fun onNotify(message: String?, accessPointName: String) {
            scope.trySend(
                UnlockAccessPointResult(
                    accessPointState = AccessPointState.PROCESSING,
                    processingStateType = message ?: ""
                )
            )
        }
    }
}
