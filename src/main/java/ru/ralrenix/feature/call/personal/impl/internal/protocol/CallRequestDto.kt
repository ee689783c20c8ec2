/*
 * Serializable payload of a call request, shared by the fire and subscribe commands; every field
 * has a default, so JSON missing any key still decodes.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CallRequestDto(
    val name: String = "",
    val id: Long = 0L,
    @SerialName("connection_id")
    val connectionId: Long = 0L,
    val type: Int = 0,
    @SerialName("time_limit")
    val timeLimit: Long = 0L,
) {
    companion object {
        const val TYPE_INVOCATION = 1
        const val TYPE_CANCEL = 2

        /**
         * Index 3 yields id 2288000013 and connectionId 4, with timeLimit left at 0.
         */
        fun fake(index: Int = 0) = CallRequestDto(
            name = "Мария Иванова",
            id = index + 2288000010L,
            connectionId = 1L + index,
            type = TYPE_INVOCATION,
        )
    }
}
