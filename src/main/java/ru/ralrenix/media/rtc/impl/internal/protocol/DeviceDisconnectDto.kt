/*
 * Payload for device disconnect messages; every field has a default, so absent keys still decode.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceDisconnectDto(
    val type: Int? = null,
    @SerialName("device_id") val deviceId: Long = 0L,
    // Если в сообщении приходит client_id — берём.
    @SerialName("client_id") val clientId: Long? = null,
)
