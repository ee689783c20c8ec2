/*
 * Request command that sends device parameters under the name device_params and declares a
 * response with that same command name.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data class DeviceParamsCommand(
    override val request: DeviceParamsDto,
) : Command.Request<DeviceParamsDto, DeviceParamsDto> {
    override val command: String = "device_params"
    override val expectedResponseCommand: String = "device_params"
    override val requestSerializer: KSerializer<DeviceParamsDto> = DeviceParamsDto.serializer()
    /**
     * The response uses the request's serializer, so both directions carry a DeviceParamsDto.
     */
    override val responseSerializer: KSerializer<DeviceParamsDto> = DeviceParamsDto.serializer()
}
