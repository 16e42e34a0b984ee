/*
 * Wraps a Result<Privacy> flow so that each collect starts a fresh upstream collection through a
 * new PrivacyPolicyCollector, which unwraps results and caches successes.
 */
package app.onair.firebase

import app.result.Result
import com.cynefen.pass.services.pelravo.models.Privacy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrivacyPolicyFlow(
    private val upstream: Flow<Result<Privacy>>,
    private val useCase: ObserveAndRetrievePrivacyPolicyUseCase,
) : Flow<Privacy> {
    override suspend fun collect(collector: FlowCollector<Privacy>) {
        upstream.collect(
            PrivacyPolicyCollector(downstream = collector, useCase = useCase),
        )
    }
}
