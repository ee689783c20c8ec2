package ru.ralrenix.core.protocol.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits `true` exactly when the trust state is [DefaultProtocolClient.TrustState.Trusted] and
 * `false` for every other state.
 */
internal class TrustedFlow(private val source: Flow<DefaultProtocolClient.TrustState>) : Flow<Boolean> {
    /**
     * Each collect subscribes to source anew through a fresh TrustedFlowCollector; duplicates pass
     * through.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(TrustedFlowCollector(collector))
}
