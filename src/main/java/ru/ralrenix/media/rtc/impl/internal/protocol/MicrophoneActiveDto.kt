/*
 * Serializable microphone-activity payload for one device and client, used both when sending and
 * when receiving microphone_active.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MicrophoneActiveDto(
    @SerialName("active_type") val activeType: Int = 0,
    @SerialName("device_id") val deviceId: Long = 0L,
    @SerialName("client_id") val clientId: Long = 0L,
) {
    /**
     * Values for activeType; the default 0 matches neither, so a payload without active_type
     * decodes to an unlisted value.
     */
    companion object {
        const val TYPE_SILENT = 1
        const val TYPE_SPEAK = 2
    }
}
