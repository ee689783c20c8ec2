package ru.ralrenix.core.protocol.internal

import ru.ralrenix.core.protocol.AuthGate

/**
 * Reacts to a newly installed auth gate: cancels any authentication still in flight and, when a
 * gate is present, runs the auth driver against it.
 */
internal class AuthGateHandler(private val client: DefaultProtocolClient) :
    suspend (AuthGate?) -> Unit {
    override suspend fun invoke(gate: AuthGate?) {
        // An attempt started for the previous gate must not complete against the new one.
        client.cancelAuthentication()
        // A null gate only clears the earlier attempt, because there is nothing left to
        // authenticate against.
        if (gate == null) return
        client.runAuthDriver(gate)
    }
}
