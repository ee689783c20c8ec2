/*
 * Bundles what one media session shares: the protocol client, the conference tag, its own id and
 * the device-connect event stream. rtcNodeId calls firstRoute on every call and caches nothing.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.flow.SharedFlow
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectDto

/**
 * Общий контекст одной медиа-сессии.
 *
 * [rtcNodeId] — первый маршрут протокола.
 */
internal class SessionContext(
    val protocol: ProtocolClient,
    val conferenceTag: String,
    val selfId: Long,
    val deviceEvents: SharedFlow<DeviceConnectDto>,
) {
    suspend fun rtcNodeId(): String = firstRoute(protocol)
}
