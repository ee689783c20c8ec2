package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.ralrenix.core.common.Log
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.api.RemoteVideoStream
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectDto
import ru.ralrenix.thirdparty.webrtc.AudioTrack
import ru.ralrenix.thirdparty.webrtc.OfferAnswerOptions
import ru.ralrenix.thirdparty.webrtc.VideoTrack
import ru.ralrenix.thirdparty.webrtc.onConnectionStateChange
import ru.ralrenix.thirdparty.webrtc.onTrack

/**
 * Receive-side subscriptions: for each device-connect push we subscribe to
 * the remote peer and surface the result:
 *
 *  • a video track → an [RtcVideoTrackSource] added to [videos] as a
 *    [RemoteVideoStream] (its kind derived from `deviceType`);
 *  • an audio track → enabled unless incoming audio is muted.
 *
 * Keyed by `(deviceId, clientId, deviceType)` — the same device can stream
 * several peers, each its own subscription.
 *
 * Recovery:
 *  • a failed subscribe is retried with backoff;
 *  • an unhealthy endpoint is torn down and subscribed again;
 *  • the incoming mute state set by [setIncomingAudioMuted] is applied to
 *    every newly received audio track.
 */
internal class RemoteSubscriptions(
    // The remote video streams exposed to the rest of the session.
    private val videos: MutableStateFlow<List<RemoteVideoStream>>,
) {

    private val mutex = Mutex()
    private val subs = mutableMapOf<String, RemoteSubscription>()
    @Volatile private var incomingAudioMuted = false
    private val work = WorkGeneration()

    fun start(context: SessionContext, scope: CoroutineScope, push: DeviceConnectDto) {
        launchIn(context, work.scopeIn(scope), push)
    }

    private fun launchIn(
        context: SessionContext,
        scope: CoroutineScope,
        push: DeviceConnectDto,
    ) {
        // deviceType is part of the key, so a single client can hold separate audio and video
        // subscriptions.
        val key = "${push.deviceId}_${push.clientId}_${push.deviceType}"
        scope.launch {
            // Subscribe with backoff.
            val ok = retryWithBackoff(RETRY_BACKOFF_MILLIS) { _ ->
                attemptSubscribe(context, scope, push, key)
            }
            if (!ok) Log.e(TAG, "subscribe gave up device=${push.deviceId}")
        }
    }

    /** Mute/unmute every incoming remote audio track (local→remote mute). */
    suspend fun setIncomingAudioMuted(muted: Boolean) {
        val n = mutex.withLock {
            incomingAudioMuted = muted
            subs.values.count {
                // Subscriptions with no audio track yet are skipped here; they take the new state
                // when their track arrives.
                it.audioTrack?.run { setEnabled(!muted) } != null
            }
        }
        Log.d(TAG, "incoming audio muted=$muted tracks=$n")
    }

    /**
     * Drop every subscription and re-subscribe it from its stored push,
     * each in the current work generation.
     */
    suspend fun restartAll(context: SessionContext, scope: CoroutineScope) {
        // Taken once, so every restarted key runs in the same work generation.
        val gen = work.scopeIn(scope)
        val keys = mutex.withLock { subs.keys.toList() }
        keys.forEach { key ->
            gen.launch { restart(context, gen, key) }
        }
    }

    /**
     * Tear down ONE subscription and re-subscribe it. The key is re-checked
     * inside the lock: a concurrent drop (release-all / stop-for-device)
     * must win over a stale resubscribe.
     */
    private suspend fun restart(context: SessionContext, scope: CoroutineScope, key: String) {
        val push = mutex.withLock {
            // The return leaves restart itself, so a key dropped by stopFor or releaseAll is never
            // re-subscribed.
            val sub = subs.remove(key) ?: return // device gone meanwhile
            sub.release()
            removeVideo(sub)
            sub.push
        }
        // Launched outside the lock; the new attempt takes the mutex itself when it registers.
        launchIn(context, scope, push)
    }

    /** Stop every subscription belonging to a disconnected device. */
    suspend fun stopFor(deviceId: Long) {
        mutex.withLock {
            subs.filterValues { it.deviceId == deviceId }.keys.toList().forEach { key ->
                subs.remove(key)?.release()
            }
            removeVideo(deviceId)
        }
    }

    /**
     * One subscribe attempt under its own [key]. True → the subscription is up
     * or another attempt owns it.
     */
    private suspend fun attemptSubscribe(
        context: SessionContext,
        scope: CoroutineScope,
        push: DeviceConnectDto,
        key: String,
    ): Boolean {
        // deviceType 4 receives audio only; every other type receives video.
        val isAudio = push.deviceType == 4
        val endpoint = newSubscribeEndpoint(context, scope, push)
        val sub = RemoteSubscription(push, endpoint)
        val registered = mutex.withLock {
            // Only the first attempt for a key registers. A losing attempt closes its own endpoint
            // and returns true, so the backoff stops instead of adding a second subscription.
            if (key in subs) false else run { subs[key] = sub; true }
        }
        if (!registered) { // another attempt already holds this key — don't double up
            endpoint.close()
            return true
        }

        // The video stream is published only after connect has succeeded.
        val subscribed = CompletableDeferred<Unit>()
        val trackJob = scope.launch {
            val t = endpoint.pc.onTrack.first { it.track != null }.track
            when (t) {
                is AudioTrack -> mutex.withLock {
                    sub.audioTrack = t
                    // Done under the mutex that setIncomingAudioMuted holds. A mute change racing
                    // with track arrival is either applied to this track in the loop or read here.
                    t.setEnabled(!incomingAudioMuted)
                }
                is VideoTrack -> if (!isAudio) {
                    val adapter = RtcVideoTrackSource(t, "remote-${push.deviceId}-${push.clientId}")
                    sub.videoAdapter = adapter
                    // The tile is published only after connect succeeds. If connect fails,
                    // trackJob is cancelled while waiting here, so no stream is added.
                    subscribed.await()
                    // Falls back to CAMERA when the device type maps to no kind.
                    val kind = mediaKindOfDeviceType(push.deviceType) ?: MediaKind.CAMERA
                    Log.d(TAG, "remote video device=${push.deviceId} client=${push.clientId} type=${push.deviceType} kind=$kind")
                    val stream = RemoteVideoStream(push.deviceId, push.clientId, kind, adapter)
                    sub.video = stream
                    videos.value = videos.value + stream
                }
            }
        }
        val sdp = runCatching {
            endpoint.connect(
                offerOptions = OfferAnswerOptions(
                    recvVideo = !isAudio, recvAudio = isAudio,
                ),
                preferH264 = !isAudio,
            )
        }
        if (sdp.isSuccess) {
            subscribed.complete(Unit)
            // Per-endpoint watcher: an unhealthy endpoint restarts this
            // subscription.
            sub.watchdog = scope.watchEndpointHealth(
                endpoint.pc.onConnectionStateChange, "subscribe-$key",
            ) { restart(context, scope, key) }
        }
        return sdp.fold(
            onSuccess = { true },
            onFailure = { cause ->
                Log.e(TAG, "subscribe failed device=${push.deviceId}", cause)
                trackJob.cancel()
                // restart() may have removed+released this entry while
                // `connect` was suspended. Only the instance we registered
                // gets released here.
                val ours = mutex.withLock {
                    // Identity check, not key check: a restart may already have put a newer
                    // subscription under the same key, and that one must stay.
                    if (subs[key] === sub) subs.remove(key) else null
                }
                if (ours == null) {
                    endpoint.close() // not registered — close only the endpoint
                    // True stops this attempt's backoff, because the newer subscription handles
                    // its own retries.
                    true // superseded — the replacement owns recovery
                } else {
                    ours.release()
                    removeVideo(ours) // drop any half-added remote tile
                    // Always false in this failure branch, so the backoff tries again.
                    sdp.isSuccess
                }
            },
        )
    }

    /**
     * Removes every stream of this device, whatever client sent it.
     */
    private fun removeVideo(deviceId: Long) {
        // Drop this device's remote stream(s) from the state set.
        videos.value = videos.value.filterNot { it.deviceId == deviceId }
    }

    /** Removes the stream of one subscription, leaving the device's other streams. */
    private fun removeVideo(sub: RemoteSubscription) {
        sub.video?.let { s -> videos.value = videos.value.filterNot { it === s } }
    }

    suspend fun releaseAll() {
        work.stop() // stop scheduled attempts first
        mutex.withLock {
            subs.values.forEach { it.release() }
            subs.clear()
        }
        videos.value = emptyList()
    }

    private companion object {
        const val TAG = "Rtc"

        /** Re-subscribe backoff delays. */
        val RETRY_BACKOFF_MILLIS = longArrayOf(500L, 1_500L)
    }
}
