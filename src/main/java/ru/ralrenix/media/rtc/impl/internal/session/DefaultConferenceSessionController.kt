package ru.ralrenix.media.rtc.impl.internal.session

import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ControlSessionRestore
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.media.audio.route.api.CallAudioRouting
import ru.ralrenix.media.audio.route.api.CallAudioSession
import ru.ralrenix.media.callsystem.api.CallSystem
import ru.ralrenix.media.rtc.api.ConferenceEndReason
import ru.ralrenix.media.rtc.api.ConferenceFailure
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.api.RemoteVideoStream
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectDto
import ru.ralrenix.media.rtc.impl.internal.protocol.DisconnectFromConferenceCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.WantSpeakFireCommand

/**
 * The [ConferenceSessionController] implementation.
 *
 * The session work runs on the single-threaded [sessionDispatcher].
 */
class DefaultConferenceSessionController(
    private val protocol: ProtocolClient,
    private val authStateChanges: AuthStateChangesUseCase,
    dispatchers: DispatcherProvider,
    callSystem: CallSystem,
    callAudio: CallAudioSession,
    audioRouting: CallAudioRouting? = null,
    private val restore: ControlSessionRestore = ControlSessionRestore(),
) : ConferenceSessionController {

    /** Set when a join starts; read by the publications and the remote subscriptions. */
    private var context: SessionContext? = null

    /** What the join was told to call the conference; null for a conference that is not a personal call. */
    private var fallbackName: String? = null

    /**
     * Whether the current join was announced by expectIncomingCall().
     */
    private var incoming = false

    /**
     * Set by expectIncomingCall() and consumed by the next join.
     */
    private var incomingExpected = false

    /**
     * Read by the roster off the session dispatcher.
     */
    @Volatile
    private var selfId = 0L

    /**
     * Also read and written by leave() and join() on the caller's thread.
     */
    @Volatile
    private var sessionScope: CoroutineScope? = null

    /**
     * At most one task runs at a time on this dispatcher, so the coroutines of every session scope
     * and every teardown run one after another.
     */
    private val sessionDispatcher = dispatchers.io.limitedParallelism(1)

    /** Mirrors the conference into the system call UI; the card's mic toggle drives the microphone publication. */
    internal val callSystemBinding = CallSystemBinding(
        callSystem,
        callAudio,
        LeaveAction(this),
        { muted -> setPublishing(MediaKind.MICROPHONE, !muted) },
        audioRouting,
    )

    internal val mutableState = MutableStateFlow<ConferenceSessionState>(ConferenceSessionState.Idle)
    override val state: StateFlow<ConferenceSessionState> = mutableState.asStateFlow()

    private val mutableTag = MutableStateFlow("")
    override val conferenceTag = mutableTag.asStateFlow()

    private val mutableName = MutableStateFlow("")
    override val conferenceName = mutableName.asStateFlow()

    private val mutablePersonalCall = MutableStateFlow(false)
    override val isPersonalCall = mutablePersonalCall.asStateFlow()

    private val notice = ReconnectNotice(protocol.connectionState)
    override val reconnecting = notice.shown

    private val roster = MemberRoster(selfId = { selfId })

    override val members = roster.members

    private val mutableRemoteVideos = MutableStateFlow<List<RemoteVideoStream>>(emptyList())
    override val videos = mutableRemoteVideos.asStateFlow()

    internal val mutableIncomingAudioMuted = MutableStateFlow(false)
    override val incomingAudioMuted = mutableIncomingAudioMuted.asStateFlow()

    override val activeSpeakerClientId = roster.activeSpeakerClientId

    /** What MY client is publishing. */
    private val publications =
        LocalPublications(
            frontCamera = { mutableFrontCamera.value },
            onRejoin = { rejoin(it) },
        )
    override val devices = publications.devices
    override val publishFailures: Flow<MediaKind> = publications.failures
    override val wanted = publications.wanted

    private val mutableFrontCamera = MutableStateFlow(true)
    override val frontCamera = mutableFrontCamera.asStateFlow()

    private val mutableJoinedAt = MutableStateFlow<Long?>(null)
    override val joinedAtMillis = mutableJoinedAt.asStateFlow()

    internal val mutableEndReason = MutableStateFlow<ConferenceEndReason?>(null)
    override val endReason = mutableEndReason.asStateFlow()

    /** The tag of the current, or last, conference. */
    @Volatile
    internal var tag: String = ""

    /**
     * There is no replay: with no subscriber a push is lost, and with a slow one emit suspends
     * once 16 pushes are buffered.
     */
    private val deviceEvents = MutableSharedFlow<DeviceConnectDto>(extraBufferCapacity = 16)

    internal val remote = RemoteSubscriptions(mutableRemoteVideos)

    private fun requireContext(): SessionContext = checkNotNull(context) { "session context read before join" }

    override fun expectIncomingCall() {
        incomingExpected = true
    }

    override fun join(
        tag: String,
        publish: Set<MediaKind>,
        frontCamera: Boolean,
        displayName: String?,
    ) {
        // Reading the flag consumes the announcement, whether or not a join was already running;
        // an ignored join leaves the flag of the join in progress as it is.
        mutableEndReason.value = null
        val announced = incomingExpected
        incomingExpected = false
        // Read before the state becomes Connecting, because it decides whether the previous
        // conference must be left first.
        val active = mutableState.value.isActive
        // A join of the conference already in progress is ignored.
        if (active && tag == this@DefaultConferenceSessionController.tag) return
        incoming = announced
        // Taken before sessionScope is replaced, so the old session can still be cancelled.
        val previousScope = sessionScope
        this@DefaultConferenceSessionController.tag = tag
        fallbackName = displayName
        mutableName.value = displayName.orEmpty()
        publications.expect(publish)
        mutablePersonalCall.value = displayName != null
        mutableTag.value = tag
        mutableState.value = ConferenceSessionState.Connecting
        mutableFrontCamera.value = frontCamera
        // With a SupervisorJob, one failing child coroutine does not cancel the other listeners of
        // the session.
        val scope = CoroutineScope(SupervisorJob() + sessionDispatcher)
        sessionScope = scope
        scope.launch {
            if (active && previousScope != null) {
                // Another conference is still running: it is left before this one is entered.
                teardown(notifyServer = true, scopeToCancel = previousScope)
                // The teardown cleared the captions this join had already set.
                fallbackName = displayName
                mutableName.value = displayName.orEmpty()
                mutablePersonalCall.value = displayName != null
                // The tag field is not reset by the teardown, so it still holds the new tag.
                mutableTag.value = this@DefaultConferenceSessionController.tag
            }
            // The previous session, if any, was left above.
            joinAttempt(active = false, previousScope = null, scope = scope, publish = publish, displayName = displayName)
        }
    }

    override fun acknowledgeEnd() {
        mutableEndReason.value = null
    }

    override fun leave() = leave(notifyServer = true)

    /**
     * Sets the state synchronously and tears the session down on a scope of its own.
     *
     * @param notifyServer false when the server is not to be told about the leave.
     */
    private fun leave(notifyServer: Boolean) {
        val session = sessionScope
        // Cleared first, so a second leave takes the idle branch, and a resume or rejoin running
        // on this scope sees that it is no longer current.
        sessionScope = null
        Log.d(TAG, "leave requested: tag=$tag notifyServer=$notifyServer state=${mutableState.value}")
        if (session != null && mutableState.value !is ConferenceSessionState.Failed) {
            mutableState.value = ConferenceSessionState.Leaving
            // A scope of its own is used because the teardown cancels the session scope, which
            // would otherwise cancel this teardown partway.
            CoroutineScope(sessionDispatcher).launch {
                // Not cancellable: the teardown must run to its end.
                withContext(NonCancellable) { leaveConference(notifyServer, session) }
            }
            return
        }
        // Either there is no session, or it failed: nothing is left to tear down.
        setIncomingAudioMuted(false)
        mutableState.value = ConferenceSessionState.Idle
        // A failed session is not torn down again, but its scope and the listeners launched on it
        // still have to be cancelled.
        session?.cancel()
    }

    override fun setPublishing(kind: MediaKind, enabled: Boolean) {
        publications.setDesired(kind, enabled)
        // The hold is renewed only when the microphone is turned on.
        if (kind == MediaKind.MICROPHONE && enabled) {
            callSystemBinding.renewBackgroundHold()
        }
    }

    override fun setIncomingAudioMuted(muted: Boolean) {
        mutableIncomingAudioMuted.value = muted
        // Applied to the remote subscriptions on the session dispatcher.
        CoroutineScope(sessionDispatcher).launch { remote.setIncomingAudioMuted(muted) }
    }

    override fun flipCamera() {
        // There may be no session.
        val scope = sessionScope ?: return

        scope.launch {
            val videoSender = publications.cameraTrack() ?: return@launch
            // The flag moves only when the switch succeeded.
            runCatching { videoSender.switchCamera() }
                .onSuccess { mutableFrontCamera.value = !mutableFrontCamera.value }
                .onFailure { Log.e(TAG, "switchCamera failed", it) }
        }
    }

    override fun raiseHand() {
        val scope = sessionScope ?: return

        scope.launch {
            runCatching { protocol.fire(WantSpeakFireCommand) }
                .onFailure { Log.e(TAG, "want_speak failed", it) }
        }
    }

    @Throws(ConferenceFailureException::class)
    internal suspend fun joinInternal(scope: CoroutineScope, publish: Set<MediaKind>) {
        // Only the first auth state is read; with no session, selfId stays 0.
        selfId = authStateChanges().firstOrNull()?.userId ?: 0L
        context = SessionContext(protocol, tag, selfId, deviceEvents)

        // Started after the context is set, because onDeviceConnect calls requireContext(), and
        // before the connect request is sent.
        startPushListeners(scope)

        // Only the connect request is bounded by the 15 s timeout.
        val result = withTimeout(JOIN_TIMEOUT_MILLIS) { connectToConference(protocol, tag, publish) }
        // A failure the server reports leaves through ConferenceFailureException, which join()
        // catches.
        joinFailureOf(result)?.let { throw ConferenceFailureException(it) }

        // The server's name, or the one the join was given when the server sends none.
        mutableName.value = result.name.ifEmpty { fallbackName.orEmpty() }

        mutableJoinedAt.value = Clock.System.now().toEpochMilliseconds()
        mutableState.value = ConferenceSessionState.Connected
        Log.d(TAG, "conference joined: $tag")
        callSystemBinding.start(
            scope = scope,
            tag = tag,
            name = mutableName.value,
            hasVideo = publish.contains(MediaKind.CAMERA),
            personal = mutablePersonalCall.value,
            incoming = incoming,
        )

        // Each roster change reports the member count to the system call UI.
        scope.launch { roster.members.collect(MembersCollector(this@DefaultConferenceSessionController)) }

        publications.start(requireContext(), scope, publish)

        // A dropped control channel shows the reconnect notice; a restored one resumes or rejoins.
        scope.watchControlChannel(
            authenticated = protocol.authenticated,
            onDown = {
                Log.d(TAG, "control channel down: state=${mutableState.value}")
                if (mutableState.value == ConferenceSessionState.Connected) {
                    // A drop while still Connecting, Leaving or Failed shows no notice.
                    notice.dropped(scope)
                }
            },
            onRecovered = {
                when (ControlRecoveryRule.after(restore.last.value, tag)) {
                    ControlRecovery.RESUME -> resume(scope)
                    ControlRecovery.REJOIN -> publications.request(PublicationCommand.Rejoin)
                }
            },
        )
    }

    /**
     * Continues a call the server kept through a restored control session, without a rejoin:
     * the publications are resumed and the remote subscriptions restarted.
     */
    private suspend fun resume(scope: CoroutineScope) {
        // The callback can outlive its session: a scope that was left or replaced, or a session
        // that is not Connected, is not resumed.
        if (sessionScope != scope || mutableState.value != ConferenceSessionState.Connected) {
            Log.d(TAG, "resume skipped: state=${mutableState.value}, current=${sessionScope == scope}")
            return
        }
        Log.d(TAG, "control session restored by the server: resuming $tag without a rejoin")
        notice.end()
        publications.request(PublicationCommand.Resume)
        context?.let { ctx -> remote.restartAll(ctx, scope) }
    }

    /**
     * Releases the media and enters the conference again.
     * A personal call that is gone meanwhile is left as ended; any other failure fails the session.
     */
    private suspend fun rejoin(scope: CoroutineScope) {
        // Captured before any work, so both endFor calls refer to the drops counted when this
        // rejoin began.
        val generation = notice.drops
        try {
            if (sessionScope != scope || mutableState.value != ConferenceSessionState.Connected) {
                Log.d(TAG, "rejoin skipped: state=${mutableState.value}, current=${sessionScope == scope}")
                return
            }
            Log.d(TAG, "rejoin starting: tag=$tag")
            val republish = publications.desiredKinds()
            // Unlike the teardown, the microphone is not silenced before the release.
            releaseAllMedia(silentMicFirst = false)
            val outcome = rejoinConference(protocol, tag, republish, RESTART_ATTEMPTS, RESTART_BACKOFF_MILLIS)
            when {
                // A Gone outcome for a conference that is not a personal call falls to the else
                // branch and fails the session.
                outcome == RejoinOutcome.Gone && fallbackName != null -> {
                    Log.d(TAG, "rejoin: the call ended while we were away: $tag")
                    mutableEndReason.value = ConferenceEndReason.CALL_ENDED
                    // The server already knows the call is gone, so it is not told.
                    leave(notifyServer = false)
                }
                outcome is RejoinOutcome.Joined -> {
                    // The server's name wins, then the current caption, then the join's name, then
                    // the tag: with an empty server name, an empty caption and no join name, the
                    // caption becomes the tag.
                    mutableName.value = outcome.name.ifEmpty { mutableName.value.ifEmpty { fallbackName ?: tag } }
                    Log.d(TAG, "conference rejoined: $tag")
                    notice.endFor(generation)
                    publications.reconcile(scope)
                }
                else -> {
                    Log.e(TAG, "rejoin failed, leaving conference: $tag")
                    teardown(notifyServer = false, scopeToCancel = scope)
                    // Cancellation is cooperative, so this assignment still runs after the
                    // teardown has cancelled the scope it runs in.
                    mutableState.value = ConferenceSessionState.Failed(ConferenceFailure.Network)
                }
            }
        } finally {
            notice.endFor(generation)
        }
    }

    /** Listens to the conference pushes for the session in [scope]. */
    private suspend fun startPushListeners(scope: CoroutineScope) {
        scope.listenToConferencePushes(
            protocol,
            handlers = ConferencePushHandlers(
                deviceConnected = { push ->
                    deviceEvents.emit(push)
                    // Someone else's device of connect type 2 is subscribed to.
                    if (push.connectType == DeviceConnectDto.CONNECT_TYPE_CONNECT_RENDERER && push.my != 1 &&
                        push.clientId != selfId
                    ) {
                        remote.start(requireContext(), scope, push)
                    }
                },
                deviceGone = { deviceId -> remote.stopFor(deviceId) },
                states = ApplyStatesAction(roster),
                microphoneActive = ApplyMicrophoneActiveAction(roster),
                memberAction = { action ->
                    applyMemberAction(
                        action,
                        selfId,
                        publications.desiredKinds(),
                        { setPublishing(it, false) },
                        {
                            mutableEndReason.value = ConferenceEndReason.ENDED_REMOTELY
                            // This leave also tells the server.
                            leave()
                        },
                    )
                },
                closed = {
                    Log.d(TAG, "conference closed by the server")
                    mutableEndReason.value =
                        if (fallbackName != null) ConferenceEndReason.CALL_ENDED
                        else ConferenceEndReason.ENDED_REMOTELY
                    leave(notifyServer = false)
                },
            )
        )
    }

    /** Withdraws every publication and every subscription, resets the conference state and cancels [scopeToCancel]. */
    internal suspend fun teardown(notifyServer: Boolean, scopeToCancel: CoroutineScope?) {
        notice.end()
        publications.stopWorker()
        callSystemBinding.stop()
        releaseAllMedia(silentMicFirst = true)
        // A dead channel must not block the reset of the local state.
        if (notifyServer) {
            // runCatching always yields a Result, so a null here can only come from the 2 s
            // timeout.
            withTimeoutOrNull(LEAVE_NOTIFY_TIMEOUT_MILLIS) {
                runCatching { protocol.fire(DisconnectFromConferenceCommand) }
                    .onFailure { Log.e(TAG, "leave not announced to the server", it) }
            } ?: Log.e(TAG, "leave not announced: the channel did not answer in time")
        }
        roster.clear()
        mutableJoinedAt.value = null
        mutableName.value = ""
        mutablePersonalCall.value = false
        // Cleared so that a later end is no longer treated as a personal call.
        fallbackName = null
        mutableTag.value = ""
        // Cancelled last: in a rejoin the teardown runs inside the scope it cancels, so any
        // suspension after this point would end it.
        scopeToCancel?.cancel()
    }

    /** Releases every publication and every subscription. */
    private suspend fun releaseAllMedia(silentMicFirst: Boolean) {
        publications.releaseAll(silentMicFirst)
        remote.releaseAll()
    }

    private companion object {
        const val JOIN_TIMEOUT_MILLIS = 15_000L

        const val LEAVE_NOTIFY_TIMEOUT_MILLIS = 2_000L

        /** How many times a dropped conference is re-entered. */
        const val RESTART_ATTEMPTS = 3

        /** The backoff between re-entry attempts. */
        const val RESTART_BACKOFF_MILLIS = 1_000L

        const val TAG = "Rtc"
    }
}
