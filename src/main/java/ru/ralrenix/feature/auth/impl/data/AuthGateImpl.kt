package ru.ralrenix.feature.auth.impl.data

import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.AuthGate
import ru.ralrenix.core.protocol.AvatarHashManifest
import ru.ralrenix.core.protocol.ControlSessionRestore
import ru.ralrenix.core.protocol.ProtocolAuthScope
import ru.ralrenix.core.protocol.ProtocolError
import ru.ralrenix.feature.auth.impl.data.command.ConnectCommand
import ru.ralrenix.feature.auth.impl.data.dto.ConnectRequest
import ru.ralrenix.feature.auth.impl.data.dto.ConnectResponse
import ru.ralrenix.feature.auth.impl.data.storage.SessionStore
import ru.ralrenix.feature.auth.impl.data.storage.StoredSession
import ru.ralrenix.feature.auth.impl.domain.TokenRefresher

/**
 * Executes the connect-session operation over `control`, driven through `AuthGate`.
 *
 * A live access token wins; if the server rejects it (result 2) the gate
 * refreshes it and retries once; if there is no access token it logs in
 * with the stored password. Terminal results (3/7/8) clear the stored
 * session and do NOT loop. Retryable server results are reported as
 * non-terminal failures.
 */
internal class AuthGateImpl(
    private val server: String,
    private val login: String,
    initialPassword: String?,
    initialAccessToken: String?,
    initialRefreshToken: String?,
    private val sessionStore: SessionStore,
    private val tokenRefresher: TokenRefresher,
    /** Source of the avatar hash manifest sent with every connect. */
    private val avatarHashes: AvatarHashManifest = AvatarHashManifest.Empty,
    /** Records whether the server restored a stale session on connect, and its conference tag. */
    private val restore: ControlSessionRestore = ControlSessionRestore(),
) : AuthGate {
    /** Current access token, replaced on a successful connect or refresh. */
    private var accessToken: String? = initialAccessToken

    private var refreshToken: String? = initialRefreshToken

    /**
     * The stored password, used only when there is no access token.
     * Dropped as soon as an access token is learned.
     */
    private var password: String? = initialPassword

    override suspend fun authenticate(scope: ProtocolAuthScope): AuthGate.Outcome =
        try {
            // A ProtocolError from the first connect or from the retry after a refresh ends up
            // here.
            attemptAuthenticate(scope, allowRefresh = true)
        } catch (e: ProtocolError) {
            Log.e(TAG, "gate: connect_request failed at transport level", e)
            // Transport-level failures are reported as non-terminal.
            AuthGate.Outcome.Failed(e, terminal = false)
        }

    private suspend fun attemptAuthenticate(
        scope: ProtocolAuthScope,
        allowRefresh: Boolean,
    ): AuthGate.Outcome {
        // The stored control instance id and the avatar manifest go with every connect.
        val instanceId = sessionStore.controlInstanceId()
        // A null request means there is neither an access token nor a password, so retrying cannot
        // help and the outcome is terminal.
        val request = buildRequest(instanceId, manifest())
            ?: return AuthGate.Outcome.Failed(
                AuthFailedException("No access token and no password to authenticate with"),
                terminal = true,
            )
        Log.d(
            TAG,
            "gate: connect_request (mode=${if (request.accessToken != null) "token" else "password"})",
        )

        val response = scope.execute(ConnectCommand(request))
        Log.d(TAG, "gate: connect_response result=${response.result} id=${response.id}")

        return when (response.result) {
            ConnectResponse.RESULT_OK -> onAuthenticated(response)
            // Token rejected. Refresh once and retry. A password failure,
            // or a second token failure, is terminal — no loop.
            ConnectResponse.RESULT_INVALID_CREDENTIALS ->
                if (request.accessToken != null && allowRefresh) {
                    // Only a token request may refresh; a rejected password has nothing to refresh
                    // and falls to the terminal branch.
                    refreshAndRetry(scope, response)
                } else {
                    terminalFailure(response)
                }
            ConnectResponse.RESULT_BANNED, ConnectResponse.RESULT_ACCOUNT_NOT_FOUND -> terminalFailure(response)
            ConnectResponse.RESULT_UPDATE_REQUIRED -> terminalFailure(response)
            else ->
                // Retryable server states are reported as non-terminal failures.
                if (response.result in ConnectResponse.RETRYABLE_RESULTS) {
                    Log.d(TAG, "gate: server refused for now (result=${response.result}), will retry")
                    // A non-terminal failure keeps the stored session and all credentials for the
                    // next attempt.
                    AuthGate.Outcome.Failed(
                        AuthFailedException(
                            "Server unavailable (${response.result})",
                            response.result,
                        ),
                        terminal = false,
                    )
                } else {
                    // An unknown result is terminal, but unlike terminalFailure it leaves the
                    // stored session in place.
                    AuthGate.Outcome.Failed(
                        AuthFailedException("Unexpected auth result: ${response.result}", response.result),
                        terminal = true,
                    )
                }
        }
    }

    /**
     * The outgoing connect: whichever credential is available,
     * paired with the instance id read by [attemptAuthenticate].
     */
    private fun buildRequest(
        controlInstanceId: String,
        avatarHashes: Map<String, String>?,
    ): ConnectRequest? {
        // The property is copied to a local so the null check smart-casts; password is a mutable
        // property and cannot be smart-cast, hence the !! below.
        val token = accessToken
        return when {
            token != null ->
                ConnectRequest.token(token, controlInstanceId, avatarHashes)
            // No access token: log in with the stored password.
            password != null ->
                ConnectRequest.password(
                    login,
                    password!!,
                    controlInstanceId,
                    avatarHashes,
                )
            else -> null
        }
    }

    /**
     * The avatar hash manifest for the connect, keyed by user id. A read
     * error degrades to connecting WITHOUT a manifest rather than failing
     * the authentication.
     */
    private suspend fun manifest(): Map<String, String>? {
        // The stored account's id; unknown if the session cannot be read.
        val accountUserId = try {
            sessionStore.getSession()?.userId
        } catch (_: Throwable) {
            null
        }
        // Any error from the manifest source is absorbed, so an avatar problem never blocks
        // authentication.
        val hashes = try {
            avatarHashes.hashes(accountUserId)
        } catch (error: Throwable) {
            Log.e(TAG, "gate: avatar manifest unavailable, connecting without it", error)
            emptyMap()
        }
        Log.d(TAG, "gate: avatar manifest claims ${hashes.size} pictures for account $accountUserId")
        // An empty manifest is sent as none.
        return if (hashes.isEmpty()) null else hashes.mapKeys { (id, _) -> id.toString() }
    }

    private suspend fun onAuthenticated(response: ConnectResponse): AuthGate.Outcome {
        // A response that omits a token keeps the one already held, so a token connect need not
        // echo it back.
        accessToken = response.accessToken ?: accessToken
        refreshToken = response.refreshToken ?: refreshToken
        // The access token now carries the session; the password must not
        // outlive it.
        if (accessToken != null) password = null
        // Missing response fields are stored as 0 or empty rather than failing an otherwise
        // successful connect.
        val session = StoredSession(
            userId = response.id ?: 0L,
            displayName = response.name.orEmpty(),
            login = login,
            server = server,
            grants = response.grants ?: 0L,
            accessToken = accessToken.orEmpty(),
            refreshToken = refreshToken,
            secureKey = response.secureKey.orEmpty(),
        )
        sessionStore.saveSession(session)
        // Remember whether this connect restored a stale session, and its conference tag.
        restore.record(response.restoreStaleSession == true, response.staleConferenceTag)
        Log.d(TAG, "gate: connected, restored=${response.restoreStaleSession == true} tag=${response.staleConferenceTag}")
        return AuthGate.Outcome.Authenticated
    }

    /**
     * Token refresh, then ONE control retry. The refreshed tokens are
     * stored before the retry.
     */
    private suspend fun refreshAndRetry(
        scope: ProtocolAuthScope,
        rejected: ConnectResponse,
    ): AuthGate.Outcome {
        // Without a refresh token the rejection cannot be recovered, so the session is cleared.
        val current = refreshToken
            ?: return terminalFailure(rejected) // nothing to refresh with
        Log.d(TAG, "gate: access token rejected, attempting refresh")
        val refreshed = tokenRefresher.refresh(server, current)
            // Refresh refused: the rejection is terminal.
            ?: return terminalFailure(rejected)
        accessToken = refreshed.accessToken
        // A refresh that returns no new refresh token keeps the current one.
        refreshed.refreshToken?.let { refreshToken = it }
        // The new tokens are persisted before the retry, so they stay stored even if the retry
        // fails non-terminally or throws a ProtocolError.
        rememberTokens()
        // The retry passes allowRefresh = false, so a second result 2 goes straight to
        // terminalFailure; at most one refresh and two connects happen per authenticate call.
        return attemptAuthenticate(scope, allowRefresh = false)
    }

    /** Keeps the tokens of an already-stored session in sync. */
    private suspend fun rememberTokens() {
        // This only updates a session that is already stored; with none stored, or if reading or
        // writing fails, nothing is saved and the retry still goes ahead.
        val session = runCatching { sessionStore.getSession() }.getOrNull() ?: return
        runCatching {
            sessionStore.saveSession(
                session.copy(
                    accessToken = accessToken ?: session.accessToken,
                    refreshToken = refreshToken ?: session.refreshToken,
                ),
            )
        }.onFailure { Log.e(TAG, "gate: refreshed tokens not stored", it) }
    }

    private suspend fun terminalFailure(response: ConnectResponse): AuthGate.Outcome {
        Log.e(TAG, "gate: terminal auth failure (result=${response.result}), clearing session")
        // Clear the stored session; a failure to clear is ignored.
        runCatching { sessionStore.clearAll() }
        return AuthGate.Outcome.Failed(
            AuthFailedException(
                response.message ?: "Auth rejected (${response.result})",
                response.result,
            ),
            terminal = true,
        )
    }

    private companion object {
        const val TAG = "Auth"
    }
}
