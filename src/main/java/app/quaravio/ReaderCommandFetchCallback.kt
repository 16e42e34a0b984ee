/*
 * Bridges the repository's reader callback to a suspended coroutine. A failure resumes it with
 * Failed carrying the error message, and a success resumes it with the shared command list.
 */
package app.quaravio

import app.repository.OnAirRepository
import app.result.Result
import app.result.Result.Failed
import app.result.Result.Success
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.model.CynefenListReaderCommandResponse
import com.cynefen.sdk.onair.model.CynefenReaderCommand
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ReaderCommandFetchCallback(
    private val continuation: CancellableContinuation<Result<List<CynefenReaderCommand>>>,
    private val commands: ArrayList<CynefenReaderCommand>,
) : OnAirRepository.ReaderCallback {
    override fun onFailed(error: CynefenError) {
        continuation.resume(Failed(error.message))
    }

    override fun onSuccess(readerCommandResponse: CynefenListReaderCommandResponse) {
        // Response items are added to the list handed in by the caller, skipping any equal to one
        // already present, so the Success holds that same list.
        readerCommandResponse.data.forEach { command: CynefenReaderCommand ->
            if (!commands.contains(command)) {
                commands.add(command)
            }
        }
        continuation.resume(Success(commands))
    }
}
