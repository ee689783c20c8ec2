package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectDto
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceParamsDto

// Matches the connect receipt that confirms the published device with an assigned port.
internal class DeviceReadyPredicate(
    private val params: DeviceParamsDto,
) : suspend (DeviceConnectDto) -> Boolean {
    /**
     * All three must hold; a receipt for this device with a port of 0 or below is not ready.
     */
    override suspend fun invoke(receipt: DeviceConnectDto): Boolean =
        receipt.connectType == DeviceConnectDto.CONNECT_TYPE_CREATED_DEVICE && receipt.deviceId == params.id &&
            receipt.port > 0
}
