/*
 * Presents the network status flow as a Boolean flow by collecting it through AuthStateCollector;
 * the view model builds its online state from it.
 */
package com.cynefen.pass.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import network.NetworkStatus

internal class AuthStateFlow(
    private val source: StateFlow<NetworkStatus>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            AuthStateCollector(collector)
        )
    }
}
