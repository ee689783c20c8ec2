package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.Serializable

/** Serializable ICE candidate. */
@Serializable
internal data class IceCandidateDto(
    val candidate: String = "",
    val sdpMid: String? = null,
    val sdpMLineIndex: Int? = null,
)
