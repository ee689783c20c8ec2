package ru.ralrenix.core.protocol.internal

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.core.network.SendOptions
import ru.ralrenix.core.network.WsChannel
import ru.ralrenix.core.network.WsConfig
import ru.ralrenix.core.network.WsError
import ru.ralrenix.core.network.isCertificateTrustFailure
import ru.ralrenix.core.protocol.AuthGate
import ru.ralrenix.core.protocol.Command
import ru.ralrenix.core.protocol.ProtocolAuthScope
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.core.protocol.ProtocolError

/**
 * Default [ProtocolClient] on top of a [WsChannel]. The frame reader, the connection-state
 * observer and the auth driver are started together with the instance.
 *
 * Thread safety: pendingResponses, the per-push registry and the authentication runs are guarded
 * by mutexes; all commands can be invoked from any coroutine on any dispatcher.
 *
 * After [connect] with an [AuthGate], [execute] and [fire] wait until the gate returns
 * [AuthGate.Outcome.Authenticated] or [AuthGate.Outcome.Anonymous]. Without a gate trust is
 * [TrustState.Trusted] immediately.
 */
internal class DefaultProtocolClient(
    private val channel: WsChannel = WsChannel.newInstance(),
    private val json: Json = defaultJson,
    dispatchers: DispatcherProvider = DispatcherProvider.Default,
    /** First back-off of the transient-authentication retries (doubles per retry, capped at
     *  [AUTH_RETRY_MAX_MILLIS]). */
    private val authRetryBaseMillis: Long = AUTH_RETRY_BASE_MILLIS,
) : ProtocolClient {

    override val connectionState: StateFlow<ConnectionState> = channel.state
    /**
     * SupervisorJob keeps one failing child from cancelling the reader, the state observer or the
     * auth driver.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    // ── request/response ─────────────────────────────────────────────────────
    private val pendingMutex = Mutex()
    private val pendingResponses = mutableMapOf<String, ArrayDeque<Channel<Envelope>>>()

    // ── push ─────────────────────────────────────────────────────────────────
    private val pushMutex = Mutex()

    /** One hot, zero-replay bus per watched response command; multicast across subscribers. */
    private val pushFlows = mutableMapOf<String, MutableSharedFlow<Envelope>>()

    /** Collectors per push name that hold a bus from [pushFlows], attached or about to attach. */
    private val pushCollectors = mutableMapOf<String, Int>()

    /** Every command ever subscribed; used to report pushes that arrive with nobody listening. */
    private val pushNamesSeen = mutableSetOf<String>()

    private val trustState = MutableStateFlow<TrustState>(TrustState.Trusted)
    /**
     * Eager sharing keeps the value current without collectors; the initial true matches the
     * initial Trusted.
     */
    override val authenticated: StateFlow<Boolean> = TrustedFlow(trustState)
        .stateIn(scope, SharingStarted.Eagerly, initialValue = true)

    /** Emits the attached [AuthGate] (or null); each new gate restarts [runAuthDriver]. */
    private val authGate = MutableStateFlow<AuthGate?>(null)

    /** The running authentication task, if any; [startAuthentication] replaces it. */
    private var authJob: Job? = null

    /** Consecutive transient-failure retries — drives the capped exponential back-off, reset
     *  on success. */
    private var authRetries = 0

    /** Serializes authentication runs and their cancellation. */
    private val authMutex = Mutex()

    /** The gate's scope: its commands bypass the trust barrier through the no-gate internals. */
    private val authScope = object : ProtocolAuthScope {
        override suspend fun <Req, Res> execute(command: Command.Request<Req, Res>): Res =
            executeNoGate(command)

        override suspend fun <T> fire(command: Command.Fire<T>) = fireNoGate(command)
    }

    internal sealed interface TrustState {
        data object Trusted : TrustState
        data object Untrusted : TrustState
        data object Authenticating : TrustState
        data class AuthFailed(val cause: Throwable) : TrustState
    }

    init {
        scope.launch { runReader() }
        scope.launch { runStateObserver() }
        // Runs the auth driver for the most recently attached gate.
        scope.launch {
            authGate.collectLatest(AuthGateHandler(this@DefaultProtocolClient))
        }
    }

    override suspend fun connect(config: WsConfig, authGate: AuthGate?) {
        // Untrusted-first: with a gate the session is uncredentialed until it authenticates (the
        // gate's own commands can still pass); gate-less sessions are trusted immediately.
        val effectiveGate = authGate ?: this.authGate.value
        // Trust is set before the transport connects, so commands issued meanwhile already wait.
        // Without a new gate, the previously attached one is reused.
        this.trustState.value = if (effectiveGate == null) TrustState.Trusted else TrustState.Untrusted
        channel.connect(config)
        if (effectiveGate != null) {
            Log.d(
                "Proto",
                "connect: awaiting Connected (timeout=${CONNECT_TIMEOUT_MILLIS}ms, " +
                    "state=${channel.state.value})",
            )
            val settled =
                withTimeoutOrNull(CONNECT_TIMEOUT_MILLIS) {
                    // A timeout yields null; the current state is then checked for a certificate
                    // failure instead.
                    channel.state.first(ConnectSettledCheck())
                }
            if (settled !is ConnectionState.Connected) {
                // Surface a refused certificate instead of a generic send failure.
                val refusedCertificate = settled?.let { certificateFailure(it) }
                    ?: certificateFailure(channel.state.value)
                Log.e("Proto", "connect: no session (last state=${channel.state.value})")
                channel.disconnect()
                trustState.value = TrustState.Untrusted
                throw refusedCertificate
                    ?.let { ProtocolError.CertificateNotTrusted(it) }
                    ?: ProtocolError.NotSent("connect")
            }
            Log.d("Proto", "connect: transport Connected, running auth gate")
            // Authenticate before publishing the gate for later reconnects.
            authenticate(effectiveGate)
            Log.d("Proto", "connect: authenticated, trust=${trustState.value}")
        }
        // Publishing the gate makes collectLatest start runAuthDriver for it, replacing any
        // previous driver.
        this.authGate.value = effectiveGate
    }

    override suspend fun disconnect() {
        // Clearing the gate makes collectLatest cancel the running driver.
        authGate.value = null
        channel.disconnect()
        // Resets trust, including a sticky AuthFailed, so a later gate-less session is usable.
        trustState.value = TrustState.Trusted
    }

    override suspend fun <Req, Res> execute(command: Command.Request<Req, Res>): Res {
        awaitTrustedOrFail(command.command)
        return executeNoGate(command)
    }

    override fun <T> subscribe(command: Command.Subscribe<T>): Flow<T> {
        val serializer = command.payloadSerializer
        return pushes(command.command) { json.decodeFromJsonElement(serializer, it.params) }
    }

    override fun <T> subscribe(command: Command.Subscribe<T>, onAttached: () -> Unit): Flow<T> {
        val serializer = command.payloadSerializer
        return pushes(command.command, onAttached) {
            json.decodeFromJsonElement(serializer, it.params)
        }
    }

    override fun <T> subscribeFrames(command: Command.SubscribeFrame<T>): Flow<T> {
        val serializer = command.frameSerializer
        return pushes(command.command) { json.decodeFromJsonElement(serializer, it.frame) }
    }

    /**
     * The raw hot bus of one push name (shared across subscribers), decoded by [decode]. Each
     * collector registers the name in [pushNamesSeen] and the bus in [pushFlows], and drops the
     * bus again on completion once nobody collects it any more.
     */
    private fun <T> pushes(
        commandName: String,
        onAttached: () -> Unit = {},
        decode: (Envelope) -> T,
    ): Flow<T> = flow {
        val raw = pushMutex.withLock {
            // pushNamesSeen only grows; it decides whether an unheard push gets logged.
            pushNamesSeen.add(commandName)
            pushCollectors[commandName] = (pushCollectors[commandName] ?: 0) + 1
            pushFlows.getOrPut(commandName) { newPushFlow() }
        }
        try {
            raw
                // Signals the caller once this collector is attached to the bus.
                .onSubscription(AttachedNotifier(onAttached))
                .collect(DecodingCollector(decode, this))
        } finally {
            pushMutex.withLock {
                val left = (pushCollectors[commandName] ?: 1) - 1
                // Drop the bus once no collector is left on it.
                if (left == 0) {
                    pushCollectors.remove(commandName)
                    pushFlows.remove(commandName)
                } else {
                    pushCollectors[commandName] = left
                }
            }
        }
    }.buffer(Channel.UNLIMITED)

    private fun newPushFlow(): MutableSharedFlow<Envelope> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = PUSH_BUFFER, onBufferOverflow = BufferOverflow.SUSPEND)

    /** Suspends until the push bus of [command] has a collector. */
    override suspend fun awaitSubscribed(command: Command.Pushed) {
        val flow = pushMutex.withLock {
            pushNamesSeen.add(command.command)
            pushFlows.getOrPut(command.command) { newPushFlow() }
        }
        flow.subscriptionCount.first(SubscribedCheck())
    }

    override suspend fun <T> fire(command: Command.Fire<T>) {
        awaitTrustedOrFail(command.command)
        fireNoGate(command)
    }

    /** Stops all background work of this instance. */
    internal fun shutdownForTest() {
        scope.cancel()
    }

    override fun close() {
        scope.cancel()
    }

    // ── internals ────────────────────────────────────────────────────────────

    private suspend fun <Req, Res> executeNoGate(command: Command.Request<Req, Res>): Res {
        // Capacity 1 lets the reader's trySend hand over the single reply without suspending. The
        // channel is queued before the frame is sent, so a reply that arrives at once still finds
        // a waiter.
        val responseCh = Channel<Envelope>(capacity = 1)
        pendingMutex.withLock {
            // Waiters for the same response command form a FIFO queue, so the first reply goes to
            // the oldest request.
            pendingResponses.getOrPut(command.expectedResponseCommand) { ArrayDeque() }.addLast(responseCh)
        }
        try {
            val paramsJson = try {
                json.encodeToJsonElement(command.requestSerializer, command.request)
            } catch (t: SerializationException) {
                throw ProtocolError.Serialization(command.command, t)
            }
            val frame = json.encodeToString(Envelope.serializer(), Envelope(command.command, paramsJson))

            try {
                channel.send(
                    frame,
                    SendOptions(
                        queueWhileDisconnected = command.options.queueWhileDisconnected,
                        queueTimeoutMillis = command.options.timeoutMillis,
                    ),
                )
            } catch (e: WsError.NotConnected) {
                // The frame never left, so no reply will come; both transport errors map to
                // NotSent.
                throw ProtocolError.NotSent(command.command)
            } catch (e: WsError.QueueTimeout) {
                throw ProtocolError.NotSent(command.command)
            }

            val envelope = try {
                // Only the wait for the reply is bounded here. Queueing was bounded separately by
                // the same value, so a queued request can take up to twice timeoutMillis in all.
                withTimeout(command.options.timeoutMillis, ResponseReceiver(responseCh))
            } catch (e: TimeoutCancellationException) {
                throw ProtocolError.Timeout(command.command, command.expectedResponseCommand)
            } catch (e: ClosedReceiveChannelException) {
                // failAllPending closes these channels when the transport drops, which surfaces
                // here as Disconnected.
                throw ProtocolError.Disconnected(command.command)
            }
            return try {
                json.decodeFromJsonElement(command.responseSerializer, envelope.params)
            } catch (t: SerializationException) {
                throw ProtocolError.Serialization(command.command, t)
            }
        } finally {
            // Runs on success, timeout and every failure, so an abandoned waiter never receives a
            // later reply. An emptied queue is removed so it drops out of the awaited set passed
            // to the resolver.
            pendingMutex.withLock {
                val queue = pendingResponses[command.expectedResponseCommand]
                queue?.remove(responseCh)
                if (queue != null && queue.isEmpty()) pendingResponses.remove(command.expectedResponseCommand)
            }
            // Once closed, any late trySend to this channel fails quietly instead of delivering.
            responseCh.close()
        }
    }

    private suspend fun <T> fireNoGate(command: Command.Fire<T>) {
        val paramsJson = try {
            json.encodeToJsonElement(command.dataSerializer, command.data)
        } catch (t: SerializationException) {
            throw ProtocolError.Serialization(command.command, t)
        }
        val frame = json.encodeToString(Envelope.serializer(), Envelope(command.command, paramsJson))
        channel.send(frame)
    }

    /** Trust barrier for [execute]/[fire]: when the session is not trusted, wait until
     *  [trustState] becomes trusted or a terminal auth failure, which is thrown instead. */
    private suspend fun awaitTrustedOrFail(command: String) {
        if (trustState.value is TrustState.Trusted) return
        // No timeout: callers wait for as long as the state stays Untrusted or Authenticating.
        val settled = trustState.first(TrustOutcomeCheck())
        if (settled is TrustState.AuthFailed) throw ProtocolError.Unauthenticated(command, settled.cause)
    }

    private suspend fun runReader() {
        channel.frames.collect { raw ->
            val envelope = tryDecode(raw) ?: return@collect
            dispatchEnvelope(envelope)
        }
    }

    private suspend fun runStateObserver() {
        channel.state.collect { state ->
            when (state) {
                is ConnectionState.Disconnected, is ConnectionState.Failed -> failAllPending()
                else -> {}
            }
        }
    }

    /** Tracks the transport coming up (`!Connected -> Connected`) to run the gate once per
     *  session, and going down to drop trust until the next session authenticates. */
    internal suspend fun runAuthDriver(authGate: AuthGate) {
        // The scan starts from null, so the state current when the driver starts triggers nothing.
        // The session that connect just authenticated is therefore not authenticated a second
        // time; only later false-to-true and true-to-false transitions act.
        ConnectedFlow(channel.state).scan(null as Boolean?) { previous, nowConnected ->
            when {
                previous == false && nowConnected -> {
                    // A terminal authentication failure is not retried on reconnect.
                    if (trustState.value !is TrustState.AuthFailed) {
                        startAuthentication(authGate)
                    }
                }
                previous == true && !nowConnected -> {
                    Log.d(
                        "Proto",
                        "transport left Connected: untrusted until it signs in again",
                    )
                    cancelAuthentication()
                    // AuthFailed stays sticky across reconnects.
                    if (trustState.value !is TrustState.AuthFailed) {
                        trustState.value = TrustState.Untrusted
                    }
                }
            }
            nowConnected
        }.collect()
    }

    private suspend fun startAuthentication(gate: AuthGate) {
        // Any previous authentication task is cancelled and awaited first.
        authJob?.cancelAndJoin()
        // Failures are logged rather than rethrown, so a failed run does not reach the scope's
        // uncaught-exception handling.
        authJob = scope.launch {
            try {
                authenticate(gate)
            } catch (c: CancellationException) {
                // Rethrowing cancellation lets cancelAndJoin complete.
                throw c
            } catch (t: Throwable) {
                Log.e("Proto", "reconnect authentication failed", t)
            }
        }
    }

    private suspend fun authenticate(gate: AuthGate) {
        // Serializes the authenticate call from connect with the driver's reconnect runs.
        authMutex.withLock {
            trustState.value = TrustState.Authenticating
            val outcome = try {
                // The gate gets authScope because trustState is Authenticating here, and the
                // public execute/fire would wait on the barrier indefinitely.
                gate.authenticate(authScope)
            } catch (c: CancellationException) {
                throw c
            } catch (t: Throwable) {
                AuthGate.Outcome.Failed(t)
            }
            when (outcome) {
                is AuthGate.Outcome.Authenticated, is AuthGate.Outcome.Anonymous -> {
                    authRetries = 0
                    trustState.value = TrustState.Trusted
                }
                is AuthGate.Outcome.Failed -> {
                    if (outcome.terminal) {
                        // AuthFailed is set before disconnecting, so callers waiting in
                        // awaitTrustedOrFail throw Unauthenticated. The driver's disconnect branch
                        // also leaves this state in place.
                        trustState.value = TrustState.AuthFailed(outcome.cause)
                        channel.disconnect()
                        throw outcome.cause
                    }
                    // Transient refusal: stay untrusted, back off, then restart the session.
                    authRetries++
                    val backoffMillis = authRetryBackoffMillis(authRetries)
                    Log.d("Proto", "auth refused temporarily (retry $authRetries in ${backoffMillis}ms)")
                    trustState.value = TrustState.Untrusted
                    delay(backoffMillis)
                    channel.resetSession()
                    throw outcome.cause
                }
            }
        }
    }

    /** Capped exponential back-off for transient auth retries: base·2^(retries−1), bounded. */
    private fun authRetryBackoffMillis(retry: Int): Long =
        (authRetryBaseMillis shl (retry - 1).coerceAtMost(SHIFT_CAP)).coerceAtMost(AUTH_RETRY_MAX_MILLIS)

    /** Cancels and awaits the active authentication task under [authMutex]. */
    internal suspend fun cancelAuthentication() {
        authMutex.withLock {
            authJob?.cancelAndJoin()
            authJob = null
        }
    }

    /**
     * Decode a frame, expanding the `{"name"}` shorthand to `{"name":{}}` first. Frames that
     * cannot be decoded yield null.
     */
    private fun tryDecode(raw: String): Envelope? {
        val trimmed = raw.trim()
        // Spaces are removed only to test the shorthand. For example, { "ping" } becomes
        // {"ping":{}}, while any other frame keeps its inner spaces.
        val normalized = SHORTHAND_REGEX.matchEntire(trimmed.replace(" ", ""))
            ?.let { "{\"${it.groupValues[1]}\":{}}" }
            ?: trimmed
        return try {
            json.decodeFromString(Envelope.serializer(), normalized)
        } catch (e: SerializationException) {
            null
        } catch (c: CancellationException) {
            // Cancellation is rethrown; every other failure drops the frame and the reader keeps
            // running.
            throw c
        } catch (e: Throwable) {
            null
        }
    }

    private suspend fun dispatchEnvelope(raw: Envelope) {
        val awaited = pendingMutex.withLock { pendingResponses.keys.toSet() }
        val flowsHeld = pushMutex.withLock { pushFlows.keys.toSet() }
        for (envelope in FrameCommandResolver.resolveAll(raw, awaited, flowsHeld)) {
            // The waiter is dequeued even if its channel was already closed; the envelope still
            // goes to the push bus below.
            val popped: Channel<Envelope>? = pendingMutex.withLock {
                val queue = pendingResponses[envelope.command]
                queue?.removeFirstOrNull()
            }
            popped?.trySend(envelope)

            // Fan out to the push bus, if anyone subscribed to this command.
            val pushTarget: MutableSharedFlow<Envelope>? = pushMutex.withLock {
                pushFlows[envelope.command]
            }
            // With the bus buffer full, emit suspends the reader, so frames are never dropped.
            pushTarget?.emit(envelope)
            if (popped == null && pushTarget == null) {
                reportLostPush(envelope.command)
            }
        }
    }

    /** Surfaces (never crashes on) a registry-present command that arrived with nobody listening. */
    private suspend fun reportLostPush(name: String) {
        val inRegistry = pushMutex.withLock { pushNamesSeen.contains(name) }
        if (inRegistry) {
            Log.d("Proto", "push $name arrived with nobody listening")
        }
    }

    private suspend fun failAllPending() {
        pendingMutex.withLock {
            for (queue in pendingResponses.values) {
                for (ch in queue) ch.close()
            }
            pendingResponses.clear()
        }
    }

    internal companion object {
        const val CONNECT_TIMEOUT_MILLIS = 5_000L
        const val CONNECT_HANDSHAKE = "connect"

        // Extra buffer of each push bus; a full buffer suspends the reader instead of dropping
        // frames.
        const val PUSH_BUFFER = 32

        // Base and cap of the exponential back-off for transient auth retries.
        const val AUTH_RETRY_BASE_MILLIS = 1_000L
        const val AUTH_RETRY_MAX_MILLIS = 15_000L

        /** Caps the shift of base·2^(retries−1) so large retry counts cannot overflow into a
         *  negative back-off. */
        const val SHIFT_CAP = 8

        /** Lenient JSON that ignores unknown keys, omits explicit nulls and encodes defaults. */
        private val defaultJson by lazy { Json { ignoreUnknownKeys = true; explicitNulls = false; isLenient = true; encodeDefaults = true } }

        /**
         * Matches a whole frame holding only a quoted name made of letters, digits and
         * underscores.
         */
        val SHORTHAND_REGEX = Regex("^\\{\"([a-zA-Z0-9_]+)\"\\}\$")
    }
}

/**
 * If [state] is a [ConnectionState.Reconnecting] or [ConnectionState.Failed] that wraps a
 * certificate-trust failure, return its [Throwable] cause; otherwise null.
 */
internal fun certificateFailure(state: ConnectionState): Throwable? = when (state) {
    is ConnectionState.Reconnecting -> state.cause
    is ConnectionState.Failed -> state.cause
    else -> null
}?.takeIf { it.isCertificateTrustFailure() }
