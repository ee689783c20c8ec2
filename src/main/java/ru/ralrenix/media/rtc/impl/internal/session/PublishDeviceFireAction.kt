/*
 * Sends one device-connect announcement built from the device params, the session's self id and
 * the media kind. The collector passed in is never used, so nothing is emitted to it.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectDto
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectFireCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceParamsDto

// Fires the device-connect announcement for the published device over the protocol.
internal class PublishDeviceFireAction(
    private val protocol: ProtocolClient,
    private val params: DeviceParamsDto,
    private val context: SessionContext,
    private val kind: MediaKind,
) : suspend (FlowCollector<DeviceConnectDto>) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<DeviceConnectDto>) {
        // fire returns nothing that is read here, so this only sends the command and waits for no
        // receipt.
        protocol.fire(DeviceConnectFireCommand(buildDeviceAnnounce(params, context.selfId, kind)))
    }
}
