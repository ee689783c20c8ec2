package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Описание устройства/источника, участвующего в конференции.
 */
@Serializable
data class DeviceParamsDto(
    val id: Long = 0,
    val ssrc: Long = 0,
    @SerialName("device_type") val deviceType: Int = 0,
    val ord: Int = 0,
    val name: String = "",
    val metadata: String = "",
    val resolution: Long = 0,
    @SerialName("color_space") val colorSpace: Int = 1,
) {
    /**
     * A deviceType of 0, which is the default when the field is absent, matches none of these
     * types.
     */
    companion object {
        /** Тип устройства: камера. */
        const val TYPE_CAMERA = 1

        /** Тип устройства: демонстрация экрана. */
        const val TYPE_DEMONSTRATION = 2

        /** Тип устройства: микрофон. */
        const val TYPE_MICROPHONE = 4
    }
}
