/*
 * Describes the authentication exchange as a protocol command: it wraps a ConnectRequest body,
 * names the outgoing and expected reply commands, and supplies the kotlinx serializers for
 * encoding the request and decoding a ConnectResponse.
 */
package ru.ralrenix.feature.auth.impl.data.command

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.auth.impl.data.dto.ConnectRequest
import ru.ralrenix.feature.auth.impl.data.dto.ConnectResponse

/**
 * Запрос аутентификации:
 * запрос `connect_request`, ответ `connect_response`.
 */
data class ConnectCommand(
    override val request: ConnectRequest,
) : Command.Request<ConnectRequest, ConnectResponse> {

    override val command: String = COMMAND
    /**
     * Paired with COMMAND, and both values come from the companion constants.
     */
    override val expectedResponseCommand: String = RESPONSE_COMMAND
    override val requestSerializer: KSerializer<ConnectRequest> = ConnectRequest.serializer()
    override val responseSerializer: KSerializer<ConnectResponse> = ConnectResponse.serializer()

    /**
     * These constants let callers refer to the command names without building a ConnectCommand.
     */
    companion object {
        const val COMMAND: String = "connect_request"
        const val RESPONSE_COMMAND: String = "connect_response"
    }
}
