package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.Job

import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.thirdparty.webrtc.MediaStream
import ru.ralrenix.thirdparty.webrtc.MediaStreamTrack

/** Одно публикуемое устройство сессии. */
internal class PublishedDevice(
    val kind: MediaKind,
    val deviceId: Long,
    val authorSsrc: Long,
    val port: Int,
    val stream: MediaStream,
    val track: MediaStreamTrack,
    /**
     * Endpoint публикации; может быть заменён, при этом сам [PublishedDevice] сохраняется.
     */
    var endpoint: RtcEndpoint,
    /**
     * Источник видео; [освобождается][RtcVideoTrackSource.dispose] в [release]. null, если его нет.
     */
    val videoAdapter: RtcVideoTrackSource? = null,
    /**
     * Сторож публикации; отменяется в [release].
     */
    var watchdog: Job? = null,
    /**
     * Отдельный сторож источника захвата; отменяется в [release].
     */
    var captureWatchdog: Job? = null,
) {
    /**
     * Разобрать эту публикацию: отменить сторожей, закрыть endpoint, освободить источник видео,
     * остановить трек и освободить поток. Ошибки остановки трека и освобождения потока игнорируются.
     */
    fun release() {
        // Watchdogs are cancelled and cleared before anything is closed.
        watchdog?.cancel()
        watchdog = null
        captureWatchdog?.cancel()
        captureWatchdog = null
        // Closes whichever endpoint is held at this moment. An exception here or from dispose
        // skips the remaining steps.
        endpoint.close()
        videoAdapter?.dispose()
        // Wrapped so that a failing stop still lets the stream be released.
        runCatching { track.stop() }
        runCatching { stream.release() }
    }
}
