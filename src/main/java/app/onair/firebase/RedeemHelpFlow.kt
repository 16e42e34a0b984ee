/*
 * Wraps a Result<RedeemHelp> flow as a plain RedeemHelp flow. Each collect runs the upstream again
 * through a new RedeemHelpCollector, so caching and fallback apply per collection.
 */
package app.onair.firebase

import app.result.Result
import com.cynefen.pass.services.pelravo.models.RedeemHelp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RedeemHelpFlow(
    private val upstream: Flow<Result<RedeemHelp>>,
    private val useCase: ObserveAndRetrieveRedeemHelpUrlUseCase,
) : Flow<RedeemHelp> {
    override suspend fun collect(collector: FlowCollector<RedeemHelp>) {
        upstream.collect(
            RedeemHelpCollector(downstream = collector, useCase = useCase),
        )
    }
}
