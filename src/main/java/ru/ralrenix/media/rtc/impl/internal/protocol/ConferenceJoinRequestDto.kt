/*
 * Serializable conference join request: a required tag plus four Int fields sent under snake_case
 * keys.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether the zero defaults are written out depends on the Json instance's encodeDefaults setting.
 */
@Serializable
internal data class ConferenceJoinRequestDto(
    val tag: String,
    @SerialName("connect_members")
    val connectMembers: Int = 0,
    @SerialName("has_camera")
    val hasCamera: Int = 0,
    @SerialName("has_microphone")
    val hasMicrophone: Int = 0,
    @SerialName("has_demonstration")
    val hasDemonstration: Int = 0,
)
