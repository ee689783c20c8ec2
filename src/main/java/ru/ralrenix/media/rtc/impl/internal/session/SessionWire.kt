package ru.ralrenix.media.rtc.impl.internal.session

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectDto
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceDisconnectDto
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceDisconnectFireCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceParamsCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceParamsDto
import ru.ralrenix.media.rtc.impl.internal.protocol.MicrophoneActiveDto
import ru.ralrenix.media.rtc.impl.internal.protocol.MicrophoneActiveFireCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcRoutesCommand
import ru.ralrenix.thirdparty.webrtc.FacingMode
import ru.ralrenix.thirdparty.webrtc.MediaDevices
import ru.ralrenix.thirdparty.webrtc.OfferAnswerOptions
import ru.ralrenix.thirdparty.webrtc.VideoTrack
import ru.ralrenix.thirdparty.webrtc.audioTracks
import ru.ralrenix.thirdparty.webrtc.videoTracks

/**
 * The session wiring for media devices: publishing, subscribing, and the device_disconnect /
 * silence-marker control. All top-level — the shared [SessionContext] holds the per-session state.
 */

private const val WIRE_TAG = "Rtc"

/** How long a fire-and-forget announcement may wait for the control channel. */
private const val ANNOUNCE_TIMEOUT_MILLIS = 2_000L

/** The `getUserMedia` publishing constraints — a low fixed-size capture. */
private const val CAMERA_FPS = 30.0
/**
 * Shared by the getUserMedia constraints and the declared resolution; change both together by
 * changing only these.
 */
const val PUBLISH_CAMERA_WIDTH = 640
const val PUBLISH_CAMERA_HEIGHT = 480

/** How long [publishDeviceOverWire] waits for the matching `rtc_device_connect` push after
 *  sending `device_params_command`. Past this the capture is released and the device disconnected. */
private const val CREATED_DEVICE_TIMEOUT_MILLIS = 10_000L

/**
 * Publishing a local device:
 *  1. captures the stream via [MediaDevices] (getUserMedia);
 *  2. sends device_params_command;
 *  3. waits for the matching `rtc_device_connect` push, bounded by [CREATED_DEVICE_TIMEOUT_MILLIS];
 *  4. creates the publish [RtcEndpoint], adds the track and connects it.
 * On a failure after the capture, the capture is released and the device disconnected.
 */
internal suspend fun publishDeviceOverWire(
    context: SessionContext,
    scope: CoroutineScope,
    kind: MediaKind,
    frontCamera: Boolean,
): PublishedDevice {
    val protocol = context.protocol
    val deviceEvents = context.deviceEvents

    // Screen counts as video here, so it takes the camera capture constraints.
    val isVideo = kind != MediaKind.MICROPHONE
    // Video kinds capture with the fixed publish constraints; the microphone captures audio only.
    val stream = if (isVideo) {
        MediaDevices.getUserMedia {
            video {
                facingMode(if (frontCamera) FacingMode.User else FacingMode.Environment)
                width(PUBLISH_CAMERA_WIDTH)
                height(PUBLISH_CAMERA_HEIGHT)
                frameRate(CAMERA_FPS)
            }
        }
    } else {
        MediaDevices.getUserMedia(audio = true)
    }
    val track = if (isVideo) stream.videoTracks.first() else stream.audioTracks.first()

    val params = try {
        protocol.execute(DeviceParamsCommand(buildDeviceParams(kind)))
    } catch (failure: Throwable) {
        // No device exists on the server yet, so only the getUserMedia capture is released.
        runCatching { track.stop() }
        runCatching { stream.release() }
        throw failure
    }
    val created = try {
        withTimeout(CREATED_DEVICE_TIMEOUT_MILLIS) {
            // The subscription to the shared device events is active before the announcing step
            // runs, so the matching push cannot be missed.
            deviceEvents
                .onSubscription(PublishDeviceFireAction(protocol, params, context, kind))
                .first(DeviceReadyPredicate(params))
        }
    } catch (failure: Throwable) {
        // No rtc_device_connect pushed in time, or the wait failed or was cancelled: release the
        // getUserMedia capture and tell the server the device is gone, then rethrow the original cause.
        runCatching { track.stop() }
        runCatching { stream.release() }
        // The disconnect send never throws: announce logs failures and gives up after two seconds,
        // so the original failure below is always the one rethrown.
        fireDeviceDisconnect(protocol, params.id)
        // Rethrowing keeps the caller's view of the failure, including cancellation.
        throw failure
    }

    // The server port comes from the pushed rtc_device_connect, not from device_params_response.
    val endpoint = newPublishEndpoint(context, scope, kind, params.id, params.ssrc, created.port)
    // The track is added before connect so the negotiated session includes it.
    endpoint.pc.addTrack(track, stream)
    try {
        endpoint.connect(OfferAnswerOptions(), isVideo)
    } catch (failure: Throwable) {
        // The WebRTC handshake failed: tear the partial endpoint down, stop the capture and tell
        // the server to drop the device.
        endpoint.close()
        runCatching { track.stop() }
        runCatching { stream.release() }
        fireDeviceDisconnect(protocol, params.id)
        throw failure
    }

    // Camera/screen expose the local video track as a source for display; the microphone has none.
    val source = if (isVideo) RtcVideoTrackSource(track as VideoTrack, "local-$kind-${params.id}") else null
    return PublishedDevice(kind, params.id, params.ssrc, created.port, stream, track, endpoint, source)
}

/**
 * Watches the control channel across reconnects. Whenever [authenticated] drops to `false` the
 * optional [onDown] hook fires; every time the channel comes back up afterwards, [onRecovered]
 * runs. [onRecovered] never runs on the first connect.
 */
fun CoroutineScope.watchControlChannel(
    authenticated: StateFlow<Boolean>,
    onDown: () -> Unit = {},
    onRecovered: suspend () -> Unit,
): Job = launch {
    // Owned by this single collector, so it needs no synchronization.
    // The collector suspends while onRecovered runs, and StateFlow keeps only the latest value,
    // so a drop and return during recovery may never be seen as a `false`.
    authenticated.collect(ControlChannelCollector(Ref.BooleanRef(), onDown, onRecovered))
}

/**
 * Suspends until the control channel is authenticated. [timeoutMillis] bounds the wait; on
 * timeout `false` is returned.
 */
suspend fun awaitAuthenticated(authenticated: StateFlow<Boolean>, timeoutMillis: Long = 20_000): Boolean {
    // Skips the timeout setup when already authenticated.
    if (authenticated.value) return true
    // The predicate only passes `true`, so a result within the timeout is `true` and a timeout
    // maps to `false`.
    return withTimeoutOrNull(timeoutMillis) { authenticated.first(AwaitAuthenticatedLambda()) } ?: false
}

/**
 * Build the `device_params_command` payload for [kind]. A camera declares the resolution it
 * captures; the microphone and screen carry none.
 */
fun buildDeviceParams(kind: MediaKind): DeviceParamsDto = DeviceParamsDto(
    deviceType = kind.toDeviceType(),
    name = when (kind) {
        MediaKind.CAMERA -> "Mobile Cam"
        MediaKind.MICROPHONE -> "Mobile Mic"
        MediaKind.SCREEN -> "Mobile Screen"
    },
    resolution = if (kind == MediaKind.CAMERA) {
        // The capture size, matching the getUserMedia constraints in publishDeviceOverWire.
        packResolution(PUBLISH_CAMERA_WIDTH, PUBLISH_CAMERA_HEIGHT)
    } else {
        // Microphone (and screen): no resolution.
        0L
    },
)

/** Map the library [MediaKind] to the connection-protocol device-type code. */
internal fun MediaKind.toDeviceType(): Int = when (this) {
    // These codes must stay in step with mediaKindOfDeviceType and the audio check in
    // newSubscribeEndpoint.
    MediaKind.CAMERA -> DeviceParamsDto.TYPE_CAMERA
    MediaKind.MICROPHONE -> DeviceParamsDto.TYPE_MICROPHONE
    MediaKind.SCREEN -> DeviceParamsDto.TYPE_DEMONSTRATION
}

/** The reverse of [toDeviceType] for an incoming peer's or a filter event's type code. */
internal fun mediaKindOfDeviceType(deviceType: Int): MediaKind? = when (deviceType) {
    // Unknown codes give null so callers can skip a device kind they do not handle.
    DeviceParamsDto.TYPE_CAMERA -> MediaKind.CAMERA
    DeviceParamsDto.TYPE_DEMONSTRATION -> MediaKind.SCREEN
    DeviceParamsDto.TYPE_MICROPHONE -> MediaKind.MICROPHONE
    else -> null
}

/** Derive the announcing `rtc_device_connect` from our own `device_params_response`. */
internal fun buildDeviceAnnounce(
    params: DeviceParamsDto,
    selfId: Long,
    kind: MediaKind,
): DeviceConnectDto = DeviceConnectDto(
    connectType = DeviceConnectDto.CONNECT_TYPE_CREATED_DEVICE,
    deviceType = kind.toDeviceType(),
    deviceId = params.id,
    clientId = selfId,
    authorSsrc = params.ssrc,
    name = params.name,
    resolution = params.resolution,
    // Video devices (camera and screen) carry H264 here; the microphone carries Opus in the next field.
    videoCodec = if (kind != MediaKind.MICROPHONE) DeviceConnectDto.VIDEO_CODEC_H264 else null,
    audioCodec = if (kind == MediaKind.MICROPHONE) DeviceConnectDto.AUDIO_CODEC_OPUS else null,
)

/**
 * Create a new publish [RtcEndpoint] bound to ([kind], [deviceId]), its authoring [authorSsrc]
 * and the server [port].
 */
internal suspend fun newPublishEndpoint(
    context: SessionContext,
    scope: CoroutineScope,
    kind: MediaKind,
    deviceId: Long,
    authorSsrc: Long,
    port: Int,
): RtcEndpoint {
    val protocol = context.protocol
    val conferenceTag = context.conferenceTag
    // For example camera device 42 becomes "local-cam-42".
    val peerId = "local-${peerLabel(kind)}-$deviceId"
    val signalingScope = if (kind == MediaKind.MICROPHONE) "audio" else "video"
    return RtcEndpoint(
        scope, protocol, conferenceTag, peerId, signalingScope,
        context.rtcNodeId(), deviceId, authorSsrc, port = port,
    )
}

/**
 * Release the publish [device]. With [silentFirst] it first sends a `microphone_active` marker;
 * then it always sends `device_disconnect_command` and releases the device.
 */
internal suspend fun unpublishDevice(context: SessionContext, device: PublishedDevice, silentFirst: Boolean) {
    val protocol = context.protocol
    if (silentFirst) {
        announce(WIRE_TAG, "silence marker for device=${device.deviceId}") {
            protocol.fire(
                MicrophoneActiveFireCommand(
                    MicrophoneActiveDto(MicrophoneActiveDto.TYPE_SILENT, device.deviceId, context.selfId),
                ),
            )
        }
    }
    fireDeviceDisconnect(protocol, device.deviceId)
    // The disconnect only logs its failures and timeouts, so the device is released even when the
    // server is unreachable.
    device.release()
}

/**
 * Send `device_disconnect_command` for [deviceId]. Fire-and-forget, but bounded by
 * [ANNOUNCE_TIMEOUT_MILLIS]; failures are only logged.
 */
internal suspend fun fireDeviceDisconnect(protocol: ProtocolClient, deviceId: Long) {
    announce(WIRE_TAG, "device_disconnect for device=$deviceId") {
        protocol.fire(DeviceDisconnectFireCommand(DeviceDisconnectDto(deviceId = deviceId)))
    }
}

/** Runs [send] bounded by [ANNOUNCE_TIMEOUT_MILLIS], logging a failure or a timeout as [what] not sent. */
private suspend fun announce(tag: String, what: String, send: suspend () -> Unit) {
    val sent = withTimeoutOrNull(ANNOUNCE_TIMEOUT_MILLIS) {
        // runCatching yields a non-null Result even when send fails, so `sent` is null only when
        // the timeout fires; a failure is logged here and a timeout below, never both.
        runCatching { send() }
            .onFailure { Log.e(tag, "$what not sent", it) }
    }
    if (sent == null) Log.e(tag, "$what not sent: the channel did not answer in time")
}

/** Create a new subscribe [RtcEndpoint] bound to the pushed device [push]. */
internal suspend fun newSubscribeEndpoint(
    context: SessionContext,
    scope: CoroutineScope,
    push: DeviceConnectDto,
): RtcEndpoint {
    // Code 4 is the microphone in toDeviceType; every other code is subscribed as video.
    val isAudio = push.deviceType == 4
    val protocol = context.protocol
    val conferenceTag = context.conferenceTag
    // Including clientId keeps endpoints from different clients apart even when their deviceIds
    // match, e.g. "remote-video-7-12" and "remote-video-7-13".
    val peerId = "remote-${if (isAudio) "audio" else "video"}-${push.deviceId}-${push.clientId}"
    val signalingScope = if (isAudio) "audio-subscribe" else "video-subscribe"
    return RtcEndpoint(
        scope, protocol, conferenceTag, peerId, signalingScope,
        context.rtcNodeId(), push.deviceId, push.authorSsrc, push.receiverSsrc, push.port,
    )
}

/**
 * The first route's `rtcNodeId`. A failed route query degrades to the empty id rather than
 * throwing.
 */
internal suspend fun firstRoute(protocol: ProtocolClient): String =
    runCatching { protocol.execute(WebRtcRoutesCommand).routes.firstOrNull()?.rtcNodeId }.getOrNull().orEmpty()

/**
 * These labels become part of the local peer ids.
 */
private fun peerLabel(kind: MediaKind): String = when (kind) {
    MediaKind.CAMERA -> "cam"
    MediaKind.MICROPHONE -> "mic"
    MediaKind.SCREEN -> "screen"
}
