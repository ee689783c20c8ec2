/*
 * Member state as a kotlinx.serialization data class; every field has a default, so missing keys
 * decode to zero or empty, and the three has_ flags map from snake_case keys.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MemberStateDto(
    val id: Long = 0,
    val type: Int = 0,
    val state: Int = 0,
    val login: String = "",
    val name: String = "",
    @SerialName("has_camera") val hasCamera: Int = 0,
    @SerialName("has_microphone") val hasMicrophone: Int = 0,
    @SerialName("has_demonstration") val hasDemonstration: Int = 0,
    val grants: Long = 0,
    val deleted: Int = 0
) {
    companion object {
        /**
         * A named value for the integer state field.
         */
        const val STATE_CONFERENCING = 3
    }
}
