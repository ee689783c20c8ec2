package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Member action payload: the affected member ids, the requested action,
 * its result, the acting member and the grants.
 */
@Serializable
internal data class MemberActionDto(
    val id: List<Long> = emptyList(),
    val action: Int = 0,
    val result: Int = 0,
    @SerialName("actor_id") val actorId: Long = 0,
    val grants: Long = 0,
) {
    companion object {
        const val ACTION_TURN_CAMERA = 1 shl 0
        const val ACTION_TURN_MICROPHONE = 1 shl 1
        const val ACTION_MUTE_MICROPHONE = 1 shl 3
        /**
         * 9 equals ACTION_TURN_CAMERA | ACTION_MUTE_MICROPHONE (1 | 8), so testing those two bits
         * alone cannot tell it from them.
         */
        const val ACTION_DISCONNECT = 9
    }
}
