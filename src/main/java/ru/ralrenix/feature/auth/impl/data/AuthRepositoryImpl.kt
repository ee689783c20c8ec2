package ru.ralrenix.feature.auth.impl.data

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.network.WsConfig
import ru.ralrenix.core.protocol.AvatarHashManifest
import ru.ralrenix.core.protocol.ControlSessionRestore
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.auth.impl.data.push.AuthErrorCommand
import ru.ralrenix.feature.auth.impl.data.storage.SessionStore
import ru.ralrenix.feature.auth.impl.data.storage.StoredSession
import ru.ralrenix.feature.auth.impl.domain.TokenRefresher
import ru.ralrenix.feature.auth.impl.domain.model.Credentials
import ru.ralrenix.feature.auth.impl.domain.model.LastIdentity
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository

private const val TAG = "Auth"

/**
 * Auth / Session repository.
 *
 *  - **Typed [Result] errors.** [signIn] wraps `protocolClient.connect` into
 *    `Result<Unit>`, so a rejected or failed connect is returned, not thrown.
 *
 *  - **Eager `sessionFlow`.** `SharingStarted.Eagerly` `stateIn`, so the stored session
 *    is collected from construction on. On start, legacy credentials are purged and a
 *    saved session, if any, is auto-connected (via [scope]).
 *
 *  - **"No session" and "session expired"** both collapse into `null`.
 */
internal class AuthRepositoryImpl(
    private val sessionStore: SessionStore,
    private val protocolClient: ProtocolClient,
    private val tokenRefresher: TokenRefresher,
    dispatchers: DispatcherProvider,
    private val avatarHashes: AvatarHashManifest = AvatarHashManifest.Empty,
    private val restore: ControlSessionRestore = ControlSessionRestore(),
) : AuthRepository {
    /**
     * SupervisorJob keeps a failure in the auto-connect or push coroutine from cancelling the
     * other or the sessionFlow collection.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.default)

    override val sessionFlow: StateFlow<Session?> =
        sessionStore.session
            .map { stored -> stored?.toDomain() }
            .stateIn(scope, SharingStarted.Eagerly, initialValue = null)

    init {
        scope.launch { purgeLegacyAndAutoConnect() }
        // Sign out whenever the server pushes an auth error.
        scope.launch { observeAuthErrorPush() }
    }

    override suspend fun signIn(credentials: Credentials): Result<Unit> {
        val server = normalizeServerUrl(credentials.server)
        // Fresh login — drop any stale tokens from the previous session before connecting.
        val gate = AuthGateImpl(
            server = server,
            login = credentials.login,
            initialPassword = credentials.password,
            initialAccessToken = null,
            initialRefreshToken = null,
            sessionStore = sessionStore,
            tokenRefresher = tokenRefresher,
            avatarHashes = avatarHashes,
            restore = restore,
        )
        // Runs before connect, so a failed sign-in leaves no saved session behind.
        sessionStore.clearAll()
        // Any throwable from connect, including a server rejection, becomes a failed Result
        // instead of propagating.
        return runCatching {
            // The gate stores the session before the connect ends, and the sign-in screen whose
            // scope calls this leaves at once: the rest of the connect must not be cancelled.
            withContext(NonCancellable) { protocolClient.connect(config = WsConfig(server), authGate = gate) }
            Unit
        }
    }

    override suspend fun lastIdentity(): LastIdentity? {
        val s = sessionStore.lastIdentity() ?: return null
        return LastIdentity(server = s.server, login = s.login)
    }

    override suspend fun signOut() {
        // Best-effort: even if telling the server fails, the local session is still cleared.
        try {
            val notified = runCatching { protocolClient.disconnect() }
            val error = notified.exceptionOrNull()
            if (error != null) {
                Log.e(TAG, "sign-out: the server was not told", error)
            }
        } finally {
            // Runs whether or not the disconnect step completes, so the local session is always
            // dropped.
            sessionStore.clearAll()
        }
    }

    /**
     * Purge legacy saved credentials, then attempt auto-connect.
     */
    private suspend fun purgeLegacyAndAutoConnect() {
        sessionStore.purgeLegacyCredentials()
        tryAutoConnect()
    }

    /**
     * No saved session → no-op (first run). Session present → `connect`.
     *
     * A session that exists is kept until the **server** rejects it. Only an
     * [AuthFailedException] may discard it: a rejected auto-connect signs the saved
     * session out (the sign-in screen is the recovery), while any other failure retries
     * with backoff and touches nothing.
     */
    private suspend fun tryAutoConnect() {
        var attempt = 0
        while (coroutineContext.isActive) {
            // Re-read on every pass, so a sign-out in the meantime (for example from an auth-error
            // push) ends the loop quietly.
            val s = sessionStore.getSession() ?: return

            val gate = AuthGateImpl(
                server = s.server,
                login = s.login,
                initialPassword = null,
                initialAccessToken = s.accessToken,
                initialRefreshToken = s.refreshToken,
                sessionStore = sessionStore,
                tokenRefresher = tokenRefresher,
                avatarHashes = avatarHashes,
                restore = restore,
            )
            val outcome = runCatching {
                protocolClient.connect(config = WsConfig(s.server), authGate = gate)
            }
            if (outcome.isSuccess) return

            val failure = outcome.exceptionOrNull()
            // Network and other errors fall through to the retry below; only this type clears the
            // session.
            if (failure is AuthFailedException) {
                // Only a server that genuinely rejected the tokens may take the session.
                Log.e(TAG, "auto-connect rejected, signing out", failure)
                // This also disconnects and clears everything, like a user sign-out.
                signOut()
                return
            }
            // Any other failure — leave the saved session alone and try again.
            attempt += 1
            val backoffMs = autoConnectDelayMillis(attempt)
            Log.d(TAG, "auto-connect failed (attempt=$attempt), retrying in ${backoffMs}ms")
            delay(backoffMs)
        }
    }

    /**
     * Exponential backoff: 2s → 4s → 8s → 16s → 30s (capped).
     * Shift capped at [AUTO_CONNECT_MAX_SHIFT] so the value does not overflow `Long`.
     */
    private fun autoConnectDelayMillis(attempt: Int): Long {
        // With attempt=1 the shift is 0, giving 2000 ms; attempt=3 gives 2000 shl 2 = 8000 ms.
        val shift = (attempt - 1).coerceAtMost(AUTO_CONNECT_MAX_SHIFT)
        // Kotlin's Long shl uses only the low six bits of the shift, so an uncapped shift of 64
        // would wrap back to 2000 ms.
        val raw = AUTO_CONNECT_INITIAL_DELAY_MILLIS shl shift
        // attempt=5 gives 2000 shl 4 = 32000, capped to 30000; every later attempt also stays at
        // 30000.
        return raw.coerceAtMost(AUTO_CONNECT_MAX_DELAY_MILLIS)
    }

    /** Sign out as soon as the server pushes [AuthErrorCommand]. */
    private suspend fun observeAuthErrorPush() {
        protocolClient.subscribe(AuthErrorCommand).collect {
            // Each push triggers a full sign-out, so repeated pushes just clear an empty store
            // again.
            signOut()
        }
    }

    /**
     * Normalize user input:
     * - already `ws://` / `wss://` — leave as is,
     * - `http://` → `ws://`,
     * - `https://` → `wss://`,
     * - bare `host:port` → `wss://host:port`.
     */
    private fun normalizeServerUrl(raw: String): String {
        val trimmed = raw.trim()
        return when {
            trimmed.startsWith("ws://", ignoreCase = true) ||
                trimmed.startsWith("wss://", ignoreCase = true) -> trimmed
            trimmed.startsWith("https://", ignoreCase = true) ->
                "wss://" + trimmed.substring("https://".length)
            trimmed.startsWith("http://", ignoreCase = true) ->
                "ws://" + trimmed.substring("http://".length)
            else -> "wss://$trimmed"
        }
    }

    /**
     * Stops the auto-connect loop, the push observer and further sessionFlow updates.
     */
    override fun close() = scope.cancel()

    private companion object {
        /** Начальная задержка перед первой auto-connect retry-попыткой. */
        const val AUTO_CONNECT_INITIAL_DELAY_MILLIS = 2_000L

        /** Потолок, выше которого backoff не растёт (при долгой недоступности сервера). */
        const val AUTO_CONNECT_MAX_DELAY_MILLIS = 30_000L

        /** Лимит экспоненты: `2s shl 4 = 32s → coerce до 30s`. Выше смысла нет. */
        const val AUTO_CONNECT_MAX_SHIFT = 4
    }
}

/** Мапит хранимую сессию в доменную [Session]. */
private fun StoredSession.toDomain(): Session = Session(
    userId = userId,
    displayName = displayName,
    login = login,
    server = server,
    grants = grants,
    accessToken = accessToken,
    secureKey = secureKey,
)
