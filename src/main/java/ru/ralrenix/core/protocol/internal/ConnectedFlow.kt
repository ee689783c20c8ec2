package ru.ralrenix.core.protocol.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.core.network.ConnectionState

/**
 * `Boolean` projection of a [ConnectionState] flow: it emits `true` exactly for
 * [ConnectionState.Connected] and `false` for every other state.
 */
class ConnectedFlow(private val source: Flow<ConnectionState>) : Flow<Boolean> {
    /**
     * Each collect collects source again through a new ConnectedFlowCollector; nothing is cached
     * between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(ConnectedFlowCollector(collector))
}
