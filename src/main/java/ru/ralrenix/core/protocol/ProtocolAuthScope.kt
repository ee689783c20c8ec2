package ru.ralrenix.core.protocol

/**
 * Restricted channel used by [AuthGate] to perform the authentication handshake.
 * It allows firing fire-and-forget frames and awaiting responses.
 */
interface ProtocolAuthScope {

    /** Sends a fire-and-forget frame. */
    suspend fun <T> fire(command: Command.Fire<T>)

    /**
     * Sends a request and suspends until the matching response arrives.
     */
    suspend fun <ReqT, ResT> execute(command: Command.Request<ReqT, ResT>): ResT
}
