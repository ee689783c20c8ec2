/*
 * Single subscription to incoming device_connect pushes, decoding each payload with the same
 * DeviceConnectDto serializer that the outgoing fire command uses.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

/** Type-safe wrapper for incoming `device_connect` push. */
internal data object DeviceConnectPushCommand : Command.Subscribe<DeviceConnectDto> {
    override val command: String = "device_connect"
    override val payloadSerializer: KSerializer<DeviceConnectDto> = DeviceConnectDto.serializer()
}
