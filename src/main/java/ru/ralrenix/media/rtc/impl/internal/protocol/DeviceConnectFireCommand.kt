/*
 * Wraps an outgoing device_connect payload as a one-way Fire command that has no response type,
 * giving its name and DeviceConnectDto serializer.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

/** Type-safe wrapper for `device_connect` (fire). */
internal data class DeviceConnectFireCommand(
    override val data: DeviceConnectDto,
) : Command.Fire<DeviceConnectDto> {
    override val command: String = "device_connect"
    override val dataSerializer: KSerializer<DeviceConnectDto> = DeviceConnectDto.serializer()
}
