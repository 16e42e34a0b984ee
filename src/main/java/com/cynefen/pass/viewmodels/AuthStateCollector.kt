package com.cynefen.pass.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import network.NetworkStatus

/**
 * Maps network status to a Boolean: Connected becomes true and Disconnected becomes false.
 */
internal class AuthStateCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<NetworkStatus> {
    override suspend fun emit(value: NetworkStatus) {
        // The when is exhaustive over NetworkStatus, so adding a new status will not compile until
        // it is mapped here.
        val isLoggedIn = when (value) {
            NetworkStatus.Disconnected -> false
            NetworkStatus.Connected -> true
        }
        collector.emit(isLoggedIn)
    }
}
