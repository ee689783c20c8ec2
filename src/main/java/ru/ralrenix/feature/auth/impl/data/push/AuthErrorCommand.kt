/*
 * Describes a subscription to "auth_error" commands whose payloads decode as AuthErrorPayload.
 */
package ru.ralrenix.feature.auth.impl.data.push

import ru.ralrenix.core.protocol.Command

data object AuthErrorCommand : Command.Subscribe<AuthErrorPayload> {
    override val command = "auth_error"
    override val payloadSerializer = AuthErrorPayload.serializer()
}
