/*
 * Serializable payload for call_response; any field absent from the input decodes to its zero or
 * empty default, connectionId and timeLimit use snake_case wire names, and type takes the TYPE_
 * codes below.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CallResponseDto(
    val id: Long = 0L,
    @SerialName("connection_id") val connectionId: Long = 0L,
    val name: String = "",
    val type: Int = 0,
    @SerialName("time_limit") val timeLimit: Long = 0L,
) {
    companion object {
        // Значения поля type
        const val TYPE_AUTO_CALL = 1
        const val TYPE_NOT_CONNECTED = 2
        const val TYPE_ACCEPT = 3
        const val TYPE_REFUSE = 4
        const val TYPE_BUSY = 5
        const val TYPE_TIMEOUT = 6

        const val PUSH_QUEUED = 1L

        /**
         * Builds sample data: index 2 gives id 2288000012 and connectionId 3, with type
         * TYPE_ACCEPT and timeLimit left at 0.
         */
        fun fake(index: Int = 0) = CallResponseDto(
            id = 2288000010L + index,
            connectionId = 1L + index,
            name = "Мария Иванова",
            type = TYPE_ACCEPT,
        )
    }
}
