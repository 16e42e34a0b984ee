/*
 * Turns a failed Play Integrity task into a Failure result for the waiting coroutine, resuming its
 * continuation.
 */
package rootdetection

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.core.integrity.IntegrityTokenResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import rootcheck.RootCheckResult

internal class IntegrityFailureListener(
    private val continuation: CancellableContinuation<RootCheckResult<IntegrityTokenResponse>>,
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        // A null exception message falls back to a fixed text, so the Failure always carries a
        // message.
        val errorMessage = e.message ?: "Failed to request the integrity token!"
        continuation.resume(RootCheckResult.Failure(errorMessage))
    }

}
