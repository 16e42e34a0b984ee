/*
 * Finds the pass whose sites contain the given access point, then asks the repository for that
 * access point's reader commands using the pass tokens. The pass list is read synchronously inside
 * suspendCancellableCoroutine. The coroutine is resumed either by ReaderCommandFetchCallback once
 * the repository answers, or directly with Failed when no pass matches.
 */
package app.quaravio

import app.onair.firebase.PelraVoServiceUseCases
import app.repository.OnAirRepository
import app.result.Result
import app.result.Result.Failed
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenReaderCommand
import com.cynefen.sdk.onair.model.CynefenSite
import com.cynefen.sdk.onair.model.CynefenTokens
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ReaderCommandFetcher(
    private val api: PelraVoServiceUseCases,
    private val passStore: OnAirRepository,
) {
    suspend fun fetchQuaraVio(accessPointId: String?): Result<List<CynefenReaderCommand>> =
        suspendCancellableCoroutine { continuation ->
            val allCommands = ArrayList<CynefenReaderCommand>()
            var matchedTokens: CynefenTokens? = null

            val listCynefenOnAirPasses: List<CynefenOnairPass> = api.getCynefenOnairPassesUseCase.loadCredentials()
            // Later passes overwrite matchedTokens, so with matches in passes one and three, the
            // third pass's tokens are sent.
            passes@ for (pass: CynefenOnairPass in listCynefenOnAirPasses) {
                val accessPointList: MutableList<CynefenSite> = pass.sites
                for (accessPoint: CynefenSite in accessPointList) {
                    for (point: CynefenAccessPoint in accessPoint.accessPoints) {
                        if (point.id == accessPointId) {
                            matchedTokens = pass.cynefenOnairPassCredentials.tokens
                            // A matching pass is done with; the last matching pass wins.
                            continue@passes
                        }
                    }
                }
            }

            matchedTokens?.let { tokens: CynefenTokens ->
                val callback =
                    ReaderCommandFetchCallback(
                        continuation,
                        allCommands,
                    )

                // The callback gets a new, empty list, so the result holds only this response's
                // commands. A null id is sent as an empty access point set.
                passStore.sendCommands(
                    tokens,
                    if (accessPointId != null) setOf(accessPointId) else emptySet(),
                    callback,
                )
            } ?: run {
                continuation.resume(Failed("Access Point Id was not found in any of the passes"))
            }
        }
}
