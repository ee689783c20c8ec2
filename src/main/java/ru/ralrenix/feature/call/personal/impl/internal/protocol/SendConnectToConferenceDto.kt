/*
 * Serializable payload naming who joins a conference: a tag, the connecter's id and connection id,
 * and flags, all with defaults and snake_case wire names.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendConnectToConferenceDto(
    val tag: String = "",
    @SerialName("connecter_id")
    val connecterId: Long = 0,
    @SerialName("connecter_connection_id")
    val connecterConnectionId: Long = 0,
    val flags: Int = 0,
) {
    companion object {
        const val FLAG_INVITE_CALL: Int = 0

        /**
         * Builds predictable sample payloads, e.g. index 1 gives tag p2p-fake-1, connecterId
         * 2288000011 and connecterConnectionId 2, with flags left at 0.
         */
        fun fake(index: Int = 0): SendConnectToConferenceDto = SendConnectToConferenceDto(
            tag = "p2p-fake-$index",
            connecterId = 2288000010L + index,
            connecterConnectionId = 1L + index,
        )
    }
}
