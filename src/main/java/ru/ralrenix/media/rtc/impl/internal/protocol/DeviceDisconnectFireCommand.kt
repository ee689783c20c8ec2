/*
 * Wraps a disconnect payload as a Command.Fire named device_disconnect, encoded with the generated
 * DeviceDisconnectDto serializer.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data class DeviceDisconnectFireCommand(
    override val data: DeviceDisconnectDto,
) : Command.Fire<DeviceDisconnectDto> {
    override val command: String = "device_disconnect"
    override val dataSerializer: KSerializer<DeviceDisconnectDto> = DeviceDisconnectDto.serializer()
}
