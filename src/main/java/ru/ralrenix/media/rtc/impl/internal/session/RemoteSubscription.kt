package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.Job
import ru.ralrenix.media.rtc.api.RemoteVideoStream
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectDto
import ru.ralrenix.thirdparty.webrtc.AudioTrack

/**
 * Подписка на удалённое устройство: эндпоинт и связанные с ним медиа-ресурсы.
 */
internal class RemoteSubscription(
    val push: DeviceConnectDto,
    var endpoint: RtcEndpoint,
    var videoAdapter: RtcVideoTrackSource? = null,
    var audioTrack: AudioTrack? = null,
    /** The stream this subscription put in the session's videos, if any. */
    var video: RemoteVideoStream? = null,
    var watchdog: Job? = null,
) {
    val deviceId: Long
        get() = push.deviceId

    val clientId: Long
        get() = push.clientId

    /**
     * Останавливает сторож, закрывает эндпоинт и освобождает медиа-ресурсы.
     */
    fun release() {
        // The watchdog stops before the endpoint closes. A repeated call skips cancel and dispose
        // but closes the endpoint again; the audio track is dropped, not disposed.
        watchdog?.cancel()
        watchdog = null
        endpoint.close()
        videoAdapter?.dispose()
        videoAdapter = null
        audioTrack = null
    }
}
