/*
 * Describes a device connection message as a kotlinx.serialization data class, mapping each
 * snake_case key to a Kotlin property; companion constants give known values for the type and
 * codec fields.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates absent keys; the three nullable ones default
 * to null, and colorSpace alone defaults to 1.
 */
@Serializable
internal data class DeviceConnectDto(
    @SerialName("connect_type") val connectType: Int = 0,
    @SerialName("device_type") val deviceType: Int = 0,
    @SerialName("device_id") val deviceId: Long = 0,
    @SerialName("client_id") val clientId: Long = 0,
    @SerialName("metadata") val metadata: String = "",
    @SerialName("receiver_ssrc") val receiverSsrc: Long? = null,
    @SerialName("author_ssrc") val authorSsrc: Long = 0,
    @SerialName("address") val address: String = "",
    @SerialName("port") val port: Int = 0,
    @SerialName("name") val name: String = "",
    @SerialName("resolution") val resolution: Long = 0,
    @SerialName("color_space") val colorSpace: Int = 1,
    @SerialName("video_codec") val videoCodec: Int? = null,
    @SerialName("audio_codec") val audioCodec: Int? = null,
    @SerialName("my") val my: Int = 0,
    @SerialName("secure_key") val secureKey: String = "",
) {
    /**
     * Intended values for connectType, videoCodec and audioCodec, though the fields accept any
     * Int.
     */
    companion object {
        const val VIDEO_CODEC_H264 = 2
        const val AUDIO_CODEC_OPUS = 1
        const val CONNECT_TYPE_CREATED_DEVICE = 1
        const val CONNECT_TYPE_CONNECT_RENDERER = 2
    }
}
