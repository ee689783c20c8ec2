package ru.ralrenix.core.protocol.internal

import ru.ralrenix.core.network.ConnectionState

/** True once the connection is up or has failed on its certificate. */
internal class ConnectSettledCheck : suspend (ConnectionState) -> Boolean {
    /**
     * Any state other than Connected returns false when certificateFailure gives null.
     */
    override suspend fun invoke(it: ConnectionState): Boolean =
        it is ConnectionState.Connected || certificateFailure(it) != null
}
