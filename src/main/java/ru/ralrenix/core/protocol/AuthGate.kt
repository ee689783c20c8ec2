package ru.ralrenix.core.protocol

/**
 * Host-provided authentication protocol used by the connection to verify the user
 * after the WebSocket transport is established.
 *
 * Implementations decide their own handshake — the [ProtocolAuthScope] gives access
 * to ACK-correlated calls and fire-and-forget frames.
 *
 * Possible [Outcome]s:
 *  - [Outcome.Anonymous] — proceed as guest.
 *  - [Outcome.Authenticated] — proceed with a real session.
 *  - [Outcome.Failed] — authentication failed (see [Outcome.Failed.terminal]).
 */
interface AuthGate {

    /**
     * Outcome is sealed, so callers can handle it with an exhaustive when. A Failed outcome is
     * final unless the gate passes terminal = false.
     */
    sealed interface Outcome {
        /** Proceed as an anonymous guest. */
        data object Anonymous : Outcome

        /** Proceed as a fully authenticated user. */
        data object Authenticated : Outcome

        /**
         * Auth did not succeed. [terminal] marks whether the failure is final;
         * it defaults to `true`.
         */
        data class Failed(val cause: Throwable, val terminal: Boolean = true) : Outcome
    }

    /**
     * Performs the authentication handshake over an open socket.
     */
    suspend fun authenticate(scope: ProtocolAuthScope): Outcome
}
