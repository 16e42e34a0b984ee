/*
 * Wraps two callback calls of the OnAir SDK singleton for callers that expect a Result or their
 * own ReaderCallback. fetchTokens looks up the access point by id, then suspends until the SDK's
 * engage callback fires and resumes with Success or Failed. A missing access point becomes a
 * Failed result without touching the SDK. sendCommands passes the tokens and reader ids straight
 * to the SDK and hands its list callback on to the caller's ReaderCallback without suspending.
 */
package app.unlock2

import app.onair.firebase.FindSelectedAccessPointUseCase
import app.repository.OnAirRepository
import app.result.Result
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnReaderCommandEngage
import com.cynefen.sdk.onair.interfaces.IOnReaderCommandGetList
import com.cynefen.sdk.onair.model.CynefenListReaderCommandResponse
import com.cynefen.sdk.onair.model.CynefenTokens
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reader commands through the OnAir SDK: lists the commands of the given readers, and engages a
 * command on an access point with the tokens of the pass that holds that access point.
 */
class OnAirRepositoryImpl(
    private val findSelectedAccessPointUseCase: FindSelectedAccessPointUseCase,
) : OnAirRepository {

    override suspend fun fetchTokens(
        accessPointId: String,
        readerCommandId: String,
        inputDeviceState: String,
    ): Result<Unit> = suspendCancellableCoroutine { continuation ->
        val selected = findSelectedAccessPointUseCase.findSelectedAccessPoint(accessPointId)
        // A missing access point resumes at once and returns from the block, so the SDK is not
        // called in that case.
        if (selected == null) {
            continuation.resume(Result.Failed("Access point ID not found"))
            return@suspendCancellableCoroutine
        }
        // The tokens come from the pass that holds the selected access point, and that access
        // point's path, not the caller's id, names the target.
        CynefenSDKOnair.getInstance().engageReaderCommand(
            selected.passCredentials.tokens,
            selected.accessPointPath,
            readerCommandId,
            object : IOnReaderCommandEngage {
                override fun onSuccess() {
                    continuation.resume(Result.Success(Unit))
                }

                override fun onFailed(cynefenError: CynefenError) {
                    // The SDK error's message becomes the Failed text, so the caller gets no error
                    // code.
                    continuation.resume(Result.Failed(cynefenError.message))
                }
            },
        )
    }

    override fun sendCommands(
        tokens: CynefenTokens,
        readers: Set<String>,
        callback: OnAirRepository.ReaderCallback,
    ) {
        // Returns at once. The caller's callback later receives the SDK's response and error
        // objects as they are.
        CynefenSDKOnair.getInstance().getQuaraVio(
            tokens,
            readers,
            object : IOnReaderCommandGetList {
                override fun onSuccess(result: CynefenListReaderCommandResponse) {
                    callback.onSuccess(result)
                }

                override fun onFailed(error: CynefenError) {
                    callback.onFailed(error)
                }
            },
        )
    }
}
