package ru.ralrenix.media.rtc.impl.internal.session

import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import ru.ralrenix.core.common.Log
import ru.ralrenix.media.rtc.api.LocalMediaDevice
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.thirdparty.webrtc.OfferAnswerOptions
import ru.ralrenix.thirdparty.webrtc.VideoTrack
import ru.ralrenix.thirdparty.webrtc.onConnectionStateChange

/**
 * Owns the publish worker and the registry of published devices. The worker
 * reconciles the desired set of media kinds against what is published and
 * runs the restart/recapture recoveries one command at a time.
 */
internal class LocalPublications(
    private val frontCamera: () -> Boolean,
    internal val onRejoin: suspend (CoroutineScope) -> Unit,
) {
    /** Kinds whose publication was given up. */
    private val mutableFailures = MutableSharedFlow<MediaKind>(extraBufferCapacity = FAILURES_BUFFER)
    val failures: SharedFlow<MediaKind> = mutableFailures.asSharedFlow()

    /** Desired publication set, written by setDesired()/expect() and shrunk on give-up. */
    private val desired = MutableStateFlow<Set<MediaKind>>(emptySet())
    val wanted: StateFlow<Set<MediaKind>> = desired.asStateFlow()

    private val published: MutableMap<MediaKind, PublishedDevice> = mutableMapOf()

    private val _devices = MutableStateFlow<List<LocalMediaDevice>>(emptyList())
    val devices: StateFlow<List<LocalMediaDevice>> = _devices.asStateFlow()

    fun desiredKinds(): Set<MediaKind> = desired.value

    /** The published camera track; null while the camera is not published. */
    fun cameraTrack(): VideoTrack? = published[MediaKind.CAMERA]?.track as? VideoTrack

    @Volatile private var worker: Job? = null
    @Volatile private var commands: Channel<PublicationCommand>? = null

    /** The job of the publication command currently in progress; cancelled by a rejoin request. */
    @Volatile private var running: Job? = null
    /**
     * Set by [request] for Rejoin: until the worker takes the rejoin, any other
     * command it reads is dropped.
     */
    @Volatile private var rejoinPending: Boolean = false

    @Volatile private var context: SessionContext? = null

    /**
     * Only sets the desired set; the worker is not woken.
     */
    fun expect(publish: Set<MediaKind>) {
        desired.value = publish
    }

    /** Changes only the desired set and wakes the worker to reconcile. */
    fun setDesired(kind: MediaKind, enabled: Boolean) {
        desired.update { if (enabled) it + kind else it - kind }
        request(PublicationCommand.Reconcile)
    }

    fun request(command: PublicationCommand) {
        if (command == PublicationCommand.Rejoin) {
            rejoinPending = true
            // The rejoin outranks the command in progress: cancel it right away.
            running?.cancel()
        }
        // Before start or after stopWorker there is no channel and the command is dropped. While
        // the channel is open the unlimited buffer always accepts it.
        commands?.trySend(command)
    }

    suspend fun stopWorker() {
        // Errors from cancelling are ignored so the channel is still closed.
        worker?.let { runCatching { it.cancelAndJoin() } }
        worker = null
        commands?.close()
        commands = null
    }

    /** Unpublishes every device; with [silentMicFirst] the microphone is unpublished silently. */
    suspend fun releaseAll(silentMicFirst: Boolean) {
        for (kind in PUBLISH_ORDER) {
            val device = published[kind] ?: continue
            try {
                unpublishDevice(requireContext(), device, silentFirst = silentMicFirst && kind == MediaKind.MICROPHONE)
            } catch (t: Throwable) {
                Log.e(TAG, "unpublish failed ($kind)", t)
            }
        }
        // Cleared even when some unpublish calls failed.
        published.clear()
        devicesChanged()
    }

    private fun requireContext(): SessionContext = checkNotNull(context) {
        "publications used before join"
    }

    private fun devicesChanged() {
        _devices.value = published.map { (kind, d) ->
            LocalMediaDevice(kind, d.videoAdapter)
        }
    }

    /** Stores the session context, sets the desired set, starts the worker and asks it to reconcile. */
    fun start(
        context: SessionContext,
        scope: CoroutineScope,
        publish: Set<MediaKind>,
    ) {
        this.context = context
        desired.value = publish

        val ch = Channel<PublicationCommand>(Channel.UNLIMITED)
        commands = ch
        worker = scope.launch {
            for (command in ch) {
                when (command) {
                    PublicationCommand.Rejoin -> {
                        // Cleared before onRejoin runs, so commands queued during the rejoin are
                        // executed after it rather than dropped. Rejoin and Resume run inline and
                        // are never cancelled through running.
                        rejoinPending = false
                        onRejoin(scope)
                    }
                    // Restart every published device.
                    PublicationCommand.Resume -> {
                        // The list is copied because a failed restart calls stopPublication, which
                        // removes the device from published during the loop.
                        for (device in published.values.toList()) restartPublish(scope, device)
                    }
                    else -> if (rejoinPending) { /* dropped while a rejoin is pending */ } else {
                        // Each non-rejoin command runs in its own child job so that
                        // request(Rejoin) can cancel it through running. Joining it keeps commands
                        // strictly one at a time.
                        val job = launch {
                            when (command) {
                                PublicationCommand.Reconcile -> reconcile(scope)
                                is PublicationCommand.Restart ->
                                    restartPublish(scope, command.device)
                                is PublicationCommand.Recapture -> recapture(scope, command.kind)
                                PublicationCommand.Rejoin, PublicationCommand.Resume -> Unit
                            }
                        }
                        running = job
                        job.join()
                        running = null
                    }
                }
            }
        }
        // Queued after the worker is launched. The channel holds it until the worker reads it.
        ch.trySend(PublicationCommand.Reconcile)
    }

    suspend fun reconcile(scope: CoroutineScope) {
        // Re-read the desired set after every pass: it may change while a publish suspends.
        while (true) {
            coroutineContext.ensureActive()
            val desired = desired.value
            // Kinds are handled in PUBLISH_ORDER: microphone, then camera, then screen. Kinds
            // outside that list are never published.
            val gone = PUBLISH_ORDER.filter { it in published && it !in desired }
            val new = PUBLISH_ORDER.filter { it in desired && it !in published }
            if (gone.isEmpty() && new.isEmpty()) break
            for (kind in gone) stopPublication(kind)
            for (kind in new) startPublication(scope, kind)
            devicesChanged()
        }
    }

    private suspend fun stopPublication(kind: MediaKind) {
        // The entry is removed before unpublishing, so the kind counts as unpublished even if
        // unpublishing throws.
        val device = published.remove(kind) ?: return
        unpublishDevice(requireContext(), device, silentFirst = kind == MediaKind.MICROPHONE)
    }

    private suspend fun startPublication(scope: CoroutineScope, kind: MediaKind) {
        val outcome = publishWithRetry(
            // Retry only while the kind is still desired.
            stillWanted = { desired.value.contains(kind) },
            backoffMillis = PUBLISH_RETRY_BACKOFF_MILLIS,
            onAttemptFailed = { attempt, e -> Log.e(TAG, "publish failed ($kind), attempt $attempt", e) },
        ) {
            val device = publishDevice(scope, kind)
            // Registered only after publishDevice succeeds. The publish watchdog is already armed
            // at that point.
            published[kind] = device
            armCaptureWatchdog(scope, device)
        }
        if (outcome == PublishOutcome.GAVE_UP) {
            // Dropping the kind from the desired set lets the reconcile loop settle instead of
            // publishing it again forever.
            desired.update { it - kind }
            Log.e(TAG, "publish given up ($kind)")
            // With no collector the kind is lost. With slow collectors, more than FAILURES_BUFFER
            // pending kinds are dropped.
            mutableFailures.tryEmit(kind)
        }
    }

    private val recaptureAttempts = mutableMapOf<MediaKind, Int>()
    private val lastRecaptureAt = mutableMapOf<MediaKind, TimeMark>()
    private val clock = TimeSource.Monotonic

    /**
     * Recovers a capture that stopped delivering frames: unpublishes the kind and
     * publishes it again after a growing delay; gives the kind up after too many
     * consecutive attempts.
     */
    private suspend fun recapture(scope: CoroutineScope, kind: MediaKind) {
        if (kind !in desired.value) return
        if (published[kind] == null) return
        // Attempts count as consecutive only within RECAPTURE_WINDOW of the previous one.
        val prev = lastRecaptureAt[kind]
        // Previous recapture 30 s ago after attempt 2 gives attempt 3 and a 3 s delay. One 90 s
        // ago starts over at attempt 1.
        val consecutive = prev != null && prev.elapsedNow() < RECAPTURE_WINDOW
        val attempt = if (consecutive) (recaptureAttempts[kind] ?: 0) + 1 else 1
        recaptureAttempts[kind] = attempt
        lastRecaptureAt[kind] = clock.markNow()
        Log.d(TAG, "recapturing $kind (attempt $attempt)")
        stopPublication(kind)
        devicesChanged()
        // The kind is already unpublished here. Giving up only shrinks the desired set; unlike
        // startPublication, nothing is emitted on failures.
        if (attempt > RECAPTURE_ATTEMPTS) {
            Log.e(TAG, "capture did not come back after $RECAPTURE_ATTEMPTS attempts ($kind)")
            desired.update { it - kind }
            recaptureAttempts.remove(kind)
            lastRecaptureAt.remove(kind)
            return
        }
        delay(attempt * 1_000L)
        // The kind is still desired, so reconcile publishes it again.
        reconcile(scope)
    }

    private suspend fun publishDevice(scope: CoroutineScope, kind: MediaKind): PublishedDevice {
        val context = requireContext()
        val device = publishDeviceOverWire(context, scope, kind, frontCamera())
        armPublishWatchdog(scope, device)
        return device
    }

    private fun armCaptureWatchdog(scope: CoroutineScope, device: PublishedDevice) {
        val source = device.videoAdapter ?: return
        val kind = device.kind
        val deviceId = device.deviceId
        device.captureWatchdog = scope.watchCaptureHealth(
            label = "capture-$kind-$deviceId",
            framesSoFar = { source.deliveredFrames },
            onSilent = { request(PublicationCommand.Recapture(device.kind)) },
        )
    }

    // Watches the publish connection state and requests a restart when it turns unhealthy.
    private fun armPublishWatchdog(scope: CoroutineScope, device: PublishedDevice) {
        val kind = device.kind
        val deviceId = device.deviceId
        device.watchdog = scope.watchEndpointHealth(
            device.endpoint.pc.onConnectionStateChange,
            label = "publish-$kind-$deviceId",
        ) {
            // Restart carries the device itself. restartPublish ignores it once another device has
            // replaced it for that kind.
            request(PublicationCommand.Restart(device))
        }
    }

    /**
     * Rebuilds the endpoint of a published device and re-publishes the same track
     * and stream over it. After [RESTART_ATTEMPTS] failed attempts the kind is
     * removed from the desired set and unpublished.
     */
    private suspend fun restartPublish(scope: CoroutineScope, device: PublishedDevice) {
        // Only the device currently published for its kind is restarted.
        if (published[device.kind] !== device) return
        var attempt = 0
        while (attempt < RESTART_ATTEMPTS) {
            // An unauthenticated channel uses up an attempt without any delay.
            if (!awaitAuthenticated(requireContext().protocol.authenticated)) {
                Log.d(TAG, "publish restart: channel not authenticated, giving up")
                attempt++
                continue
            }
            // The replacement endpoint reuses the device's id, SSRC and port.
            device.endpoint.close()
            val context = requireContext()
            val endpoint = newPublishEndpoint(
                context, scope, device.kind, device.deviceId, device.authorSsrc, device.port,
            )
            endpoint.pc.addTrack(device.track, device.stream)
            try {
                endpoint.connect(OfferAnswerOptions(), device.kind != MediaKind.MICROPHONE)
            } catch (t: Throwable) {
                // When our own coroutine was cancelled, do not retry.
                if (!coroutineContext.isActive) {
                    endpoint.close()
                    throw t
                }
                Log.d(TAG, "publish restart attempt ${attempt + 1} failed: ${t.message}")
                endpoint.close()
                // Waits 1 s after the first failure and 2 s after the second.
                delay((attempt + 1) * RESTART_BACKOFF_MILLIS)
                attempt++
                continue
            }
            device.endpoint = endpoint
            // The watchdog is re-armed on the new endpoint's connection.
            armPublishWatchdog(scope, device)
            Log.d(TAG, "publish recovered: device=${device.deviceId}")
            return
        }
        Log.e(TAG, "publish recovery failed, unpublishing device=${device.deviceId}")
        // The kind is removed from the desired set first, so a later reconcile does not publish it
        // again.
        desired.update { it - device.kind }
        stopPublication(device.kind)
        devicesChanged()
    }

    private companion object {
        const val TAG = "Rtc"

        const val RESTART_ATTEMPTS = 3

        const val RECAPTURE_ATTEMPTS = 3

        val PUBLISH_RETRY_BACKOFF_MILLIS = longArrayOf(600, 1_500)

        const val RESTART_BACKOFF_MILLIS = 1_000L

        /** Recaptures within this window of the previous one count as consecutive. */
        val RECAPTURE_WINDOW = 60.seconds

        val PUBLISH_ORDER = listOf(MediaKind.MICROPHONE, MediaKind.CAMERA, MediaKind.SCREEN)

        const val FAILURES_BUFFER = 4
    }
}
