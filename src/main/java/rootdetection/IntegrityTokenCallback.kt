/*
 * Lets a task's success listener resume a suspended integrity-token request by calling the
 * continuation as a plain function, which resumes it with a Success holding the token response.
 */
package rootdetection

import com.google.android.play.core.integrity.IntegrityTokenResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import rootcheck.RootCheckResult

internal class IntegrityTokenCallback(
    private val continuation: CancellableContinuation<RootCheckResult<IntegrityTokenResponse>>,
) : (IntegrityTokenResponse) -> Unit {

    override fun invoke(tokenResponse: IntegrityTokenResponse) {
        continuation.resume(
            RootCheckResult.Success(tokenResponse)
        )
    }

}
