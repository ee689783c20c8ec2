package ru.ralrenix.core.network.internal

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.wss
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.core.network.NetworkStatus
import ru.ralrenix.core.network.SendOptions
import ru.ralrenix.core.network.WsChannel
import ru.ralrenix.core.network.WsConfig
import ru.ralrenix.core.network.WsError

/**
 * The real [WsChannel] on top of Ktor's `wss` sessions, with:
 * - reconnect — closed or failed sessions are reopened according to the
 *   config's reconnect policy;
 * - queued sends — while disconnected, [send] may wait for the next session
 *   as its [SendOptions] allow;
 * - [frames] — a shared flow of the inbound text frames.
 *
 * Lifecycle:
 * - [connect] spawns the reconnect loop on its own [CoroutineScope] (cancelling
 *   the previous one first, under [lifecycleMutex], so a rapid `connect` ->
 *   `connect` never leaves two reconnect loops running).
 * - The loop opens a session and collects its `incoming`; when the session
 *   closes or fails and reconnect is enabled, it publishes
 *   [ConnectionState.Reconnecting]`(attempt)`, waits the backoff and reopens.
 *   An established session resets the attempt counter.
 * - [disconnect] stops the loop and the active session.
 */
class DefaultWsChannel(
    private val httpClient: HttpClient = defaultHttpClient(),
    private val dispatchers: DispatcherProvider = DispatcherProvider.Default,
    /**
     * The connectivity source the reconnect loop watches: a session held across
     * a network loss is closed at once and retried by the backoff; a session
     * held across a change of the default network is closed and reopened on
     * the new one.
     */
    private val network: NetworkStatus = NetworkStatus.AlwaysOn,
) : WsChannel {
    private val mutableState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    override val state: StateFlow<ConnectionState> = mutableState.asStateFlow()

    /**
     * With replay 0, frames emitted while nobody collects are dropped; with collectors, emit
     * suspends once one of them falls 64 frames behind.
     */
    private val mutableFrames = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = FRAMES_BUFFER_CAPACITY,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    override val frames: SharedFlow<String> = mutableFrames.asSharedFlow()

    private val lifecycleMutex = Mutex()
    private var scope: CoroutineScope? = null
    private var supervisor: CompletableJob? = null
    private var loopJob: Job? = null
    private val activeSession = MutableStateFlow<DefaultClientWebSocketSession?>(null)

    override suspend fun connect(config: WsConfig) {
        Log.d(TAG, "connect(url=${config.url}, reconnect=${config.reconnect.enabled})")
        lifecycleMutex.withLock {
            tearDownLocked()
            // The state goes back to Disconnected before the new loop publishes Connecting, so no
            // state from the old loop remains.
            mutableState.value = ConnectionState.Disconnected
            val supervisorJob = SupervisorJob()
            val channelScope = CoroutineScope(dispatchers.io + supervisorJob)
            supervisor = supervisorJob
            scope = channelScope
            loopJob = channelScope.launch { runReconnectLoop(config, channelScope) }
        }
    }

    override suspend fun disconnect() {
        lifecycleMutex.withLock {
            tearDownLocked()
            mutableState.value = ConnectionState.Disconnected
        }
    }

    override suspend fun resetSession() {
        // The slot is cleared before closing, so a concurrent queued send waits for the next
        // session instead of using this one. The close then ends `incoming`, and the loop treats
        // it as a clean end.
        val session = activeSession.value ?: return
        activeSession.value = null
        Log.d(TAG, "resetSession: dropping the current session, reconnect loop stays armed")
        runCatching { session.close() }
    }

    override suspend fun send(text: String, options: SendOptions) {
        val liveSession = activeSession.value
        if (liveSession != null) {
            sendOnSession(liveSession, text)
            return
        }
        if (!options.queueWhileDisconnected) throw WsError.NotConnected()
        val session = waitForSession(options.queueTimeoutMillis)
        sendOnSession(session, text)
    }

    private suspend fun tearDownLocked() {
        // The session and network asyncs run in channelScope, not under loopJob, so cancelling the
        // loop leaves the session coroutine alive; the supervisor cancel below is what ends it.
        loopJob?.cancelAndJoin()
        loopJob = null
        runCatching { activeSession.value?.close() }
        activeSession.value = null
        supervisor?.cancelAndJoin()
        supervisor = null
        scope = null
    }

    private suspend fun waitForSession(timeoutMillis: Long?): DefaultClientWebSocketSession {
        suspend fun await(): DefaultClientWebSocketSession =
            activeSession.filterNotNull().first()
        // A null timeout waits until a session opens or the caller is cancelled.
        if (timeoutMillis == null) return await()
        try {
            return withTimeout(timeoutMillis) { await() }
        } catch (_: TimeoutCancellationException) {
            throw WsError.QueueTimeout()
        }
    }

    private suspend fun sendOnSession(session: DefaultClientWebSocketSession, text: String) {
        try {
            session.send(Frame.Text(text))
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            throw WsError.SessionClosed(cause)
        }
    }

    private suspend fun runReconnectLoop(config: WsConfig, channelScope: CoroutineScope) {
        var attempt = 0
        while (currentCoroutineContext().isActive) {
            // attempt is only 0 before the first round; later rounds keep Reconnecting visible
            // instead of flashing Connecting.
            if (attempt == 0) mutableState.value = ConnectionState.Connecting
            var connectedThisRound = false
            var roundError: Throwable? = null
            var roundEndedCleanly = false
            try {
                // Returns when the session ends on its own; throws when it fails
                // or is dropped because the network was lost or switched.
                runSessionWhileNetworkHolds(config, channelScope) { connectedThisRound = true }
                roundEndedCleanly = true
            } catch (cause: CancellationException) {
                // Cancellation comes from disconnect or connect tearing the loop down and is not a
                // session error.
                throw cause
            } catch (cause: Throwable) {
                Log.e(TAG, "session error (attempt=$attempt, url=${config.url})", cause)
                if (!config.reconnect.enabled) {
                    mutableState.value = ConnectionState.Failed(cause)
                    return
                }
                roundError = cause
            }
            // If the loop was cancelled as the round ended, the state set by teardown is left as
            // it is.
            if (!currentCoroutineContext().isActive) return
            if (roundEndedCleanly && !config.reconnect.enabled) {
                mutableState.value = ConnectionState.Disconnected
                return
            }
            // A session that actually established is a fresh starting point.
            if (connectedThisRound) attempt = 0
            // Example: three failed rounds reach attempt 3. A round that connects resets the
            // count, so the next wait uses attempt 1 again. With maxAttempts = 3, a fourth
            // straight failure gives attempt 4 and Failed.
            attempt += 1
            val maxAttempts = config.reconnect.maxAttempts
            if (maxAttempts != null && attempt > maxAttempts) {
                mutableState.value =
                    ConnectionState.Failed(WsError.SessionClosed(IOException("reconnect attempts exhausted")))
                return
            }
            val delayMillis = ReconnectBackoff.nextDelayMillis(config.reconnect, attempt)
            mutableState.value =
                ConnectionState.Reconnecting(attempt, delayMillis, roundError)
            Log.d(TAG, "reconnecting: attempt=$attempt in ${delayMillis}ms")
            awaitNextAttempt(delayMillis, network.available)
        }
    }

    /**
     * Runs one session until it ends or the connectivity signal says its
     * network is gone.
     *
     * - **loss** — [NetworkStatus.available] turns `false`: the session is
     *   dropped with [WsError.SessionClosed];
     * - **handover** — [NetworkStatus.defaultNetwork] moves to another network
     *   (the initial emission is ignored): the session is dropped with
     *   [WsError.NetworkMoved].
     *
     * Either way the reconnect loop takes over with its backoff.
     */
    private suspend fun runSessionWhileNetworkHolds(
        config: WsConfig,
        channelScope: CoroutineScope,
        onConnected: () -> Unit,
    ) {
        // Both asyncs run under the supervisor, so a failed session does not cancel the loop; its
        // exception is rethrown by onAwait inside select.
        val session = channelScope.async { runSession(config, onConnected) }
        val networkGone = channelScope.async { network.available.first { !it } }
        // drop(1): the first emission is the current default; only a value
        // that arrives afterwards means the uplink moved.
        val networkSwitched = channelScope.async {
            network.defaultNetwork.filterNotNull().drop(1).first()
        }
        // null: the session ended on its own; false: network lost; true: network switched.
        val bailedOutReason = try {
            select<Boolean?> {
                session.onAwait { null }
                networkGone.onAwait { false }
                networkSwitched.onAwait { newDefault ->
                    Log.d(TAG, "default network is now $newDefault")
                    true
                }
            }
        } finally {
            networkGone.cancel()
            networkSwitched.cancel()
        }
        if (bailedOutReason != null) {
            Log.d(
                TAG,
                if (bailedOutReason) "moving the session to the new network"
                else "network lost: giving up the session now",
            )
            // Keep sends off the abandoned session before it is cancelled.
            activeSession.value = null
            // The session async belongs to channelScope, so it keeps running unless it is
            // cancelled here.
            session.cancel()
            throw if (bailedOutReason) WsError.NetworkMoved() else WsError.SessionClosed(IOException("network lost"))
        }
    }

    private suspend fun runSession(config: WsConfig, onConnected: () -> Unit) {
        Log.d(TAG, "opening wss session: ${config.url}")
        httpClient.wss(config.url) {
            Log.d(TAG, "wss session OPEN: ${config.url} -> Connected")
            // The slot is filled only after the handshake, which releases any send waiting in
            // waitForSession.
            activeSession.value = this
            mutableState.value = ConnectionState.Connected
            onConnected()
            try {
                for (frame in incoming) {
                    // This emit can suspend when a collector is 64 frames behind, which stalls
                    // reading `incoming` for this session until that collector catches up.
                    if (frame is Frame.Text) mutableFrames.emit(frame.readText())
                }
            } finally {
                Log.d(TAG, "wss session CLOSED: ${config.url}")
                // The slot is cleared on both close and failure, so send never picks up a finished
                // session.
                activeSession.value = null
            }
        }
    }

    private companion object {
        const val TAG = "Net"
        const val FRAMES_BUFFER_CAPACITY = 64
    }
}
