/*
 * Presents a Result<AccountStatus> flow, which UserVerificationDependencies takes from the
 * repository's supportFlow, as a plain AccountStatus flow. Every collect runs the upstream anew
 * through a fresh UserVerificationStateCollector.
 */
package app.onair.firebase

import app.account.AccountStatus
import app.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserVerificationStateFlow(
    private val upstream: Flow<Result<AccountStatus>>,
    private val useCase: UserVerificationDependencies,
) : Flow<AccountStatus> {
    override suspend fun collect(collector: FlowCollector<AccountStatus>) {
        upstream.collect(
            UserVerificationStateCollector(downstream = collector, useCase = useCase),
        )
    }
}
