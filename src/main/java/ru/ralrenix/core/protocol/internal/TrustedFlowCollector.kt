/*
 * Forwards to downstream, for each incoming trust state, whether it is Trusted; every other state
 * becomes false.
 */
package ru.ralrenix.core.protocol.internal

import kotlinx.coroutines.flow.FlowCollector

internal class TrustedFlowCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<ru.ralrenix.core.protocol.internal.DefaultProtocolClient.TrustState> {
    override suspend fun emit(value: ru.ralrenix.core.protocol.internal.DefaultProtocolClient.TrustState) {
        // Consecutive duplicates are not filtered here.
        downstream.emit(value is ru.ralrenix.core.protocol.internal.DefaultProtocolClient.TrustState.Trusted)
    }
}
