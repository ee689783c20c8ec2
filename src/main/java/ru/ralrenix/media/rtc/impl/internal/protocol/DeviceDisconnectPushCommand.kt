/*
 * Singleton subscription to device_disconnect pushes, decoding payloads with the same command name
 * and serializer that the fire command uses.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data object DeviceDisconnectPushCommand : Command.Subscribe<DeviceDisconnectDto> {
    override val command: String = "device_disconnect"
    override val payloadSerializer: KSerializer<DeviceDisconnectDto> = DeviceDisconnectDto.serializer()
}
