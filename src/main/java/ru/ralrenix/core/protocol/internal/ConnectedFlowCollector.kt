package ru.ralrenix.core.protocol.internal

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.core.network.ConnectionState

/**
 * Maps each [ConnectionState] to "is the socket [ConnectionState.Connected]" and forwards it
 * to [downstream].
 */
class ConnectedFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<ConnectionState> {
    /**
     * Every upstream state produces one emission, so repeated non-Connected states yield repeated
     * false values.
     */
    override suspend fun emit(value: ConnectionState) {
        downstream.emit(value is ConnectionState.Connected)
    }
}
