/*
 * Exchanges a refresh token for a new token pair over HTTP. The WebSocket server address is turned
 * into an HTTP origin, a JSON body carrying the refresh token is posted there, and the reply is
 * decoded into RefreshedTokens. A non-200 status, a body result other than 200, a missing access
 * token or any thrown error all end in null, so callers see a single failure value; only the
 * status and thrown cases are logged.
 */
package ru.ralrenix.feature.auth.impl.data

import kotlinx.serialization.json.Json
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.feature.auth.impl.data.dto.RefreshRequest
import ru.ralrenix.feature.auth.impl.data.dto.RefreshResponse
import ru.ralrenix.feature.auth.impl.domain.RefreshedTokens
import ru.ralrenix.feature.auth.impl.domain.TokenRefresher

/**
 * Обновление пары токенов через `POST <origin>/api/v1.0?auth_refresh`.
 * При любой ошибке возвращает `null`.
 */
class HttpTokenRefresher(
    private val httpRequester: HttpRequester,
) : TokenRefresher {

    /**
     * Unknown keys in the reply are skipped, so extra server fields do not make decoding fail.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun refresh(server: String, refreshToken: String): RefreshedTokens? {
        // Network, encoding and decoding errors all land in the catch below and become null.
        return try {
            val response = httpRequester.postJson(
                url = refreshUrl(server),
                jsonBody = json.encodeToString(RefreshRequest.serializer(), RefreshRequest(refreshToken = refreshToken)),
            )
            if (response.status != HTTP_OK) {
                Log.e("Auth", "token refresh failed: HTTP ${response.status}")
                null
            } else {
                val parsed = json.decodeFromString(RefreshResponse.serializer(), response.body)
                val access = parsed.accessToken
                // Success needs both the HTTP status and the body's own result field to equal 200,
                // plus a present access token.
                if (parsed.result == HTTP_OK && access != null) {
                    RefreshedTokens(accessToken = access, refreshToken = parsed.refreshToken)
                } else {
                    null
                }
            }
        } catch (t: Throwable) {
            Log.e("Auth", "token refresh threw", t)
            null
        }
    }

    /**
     * origin + [REFRESH_PATH] из адреса сервера (`wss://host[:port][/path]`): протокол
     * меняем на https/http, отбрасываем всё начиная с первого `/` после хоста.
     */
    private fun refreshUrl(server: String): String {
        val trimmed = server.trim()
        val schemeAndHost = when {
            trimmed.startsWith("wss://", ignoreCase = true) -> "https://" + trimmed.drop(WSS_PREFIX_LENGTH)
            trimmed.startsWith("ws://", ignoreCase = true) -> "http://" + trimmed.drop(WS_PREFIX_LENGTH)
            else -> trimmed
        }
        val sep = schemeAndHost.indexOf("://")
        // Without "://", the slash search starts at index 0, so anything from the first slash
        // onward is dropped.
        val hostStart = if (sep == -1) 0 else sep + SCHEME_SEPARATOR_LENGTH
        val pathStart = schemeAndHost.indexOf('/', startIndex = hostStart)
        val origin = if (pathStart == -1) schemeAndHost else schemeAndHost.substring(0, pathStart)
        return "$origin$REFRESH_PATH"
    }

    private companion object {
        /** Путь рефреш-эндпоинта относительно origin сервера. */
        const val REFRESH_PATH = "/api/v1.0?auth_refresh"

        const val HTTP_OK = 200

        /** Длина префикса `wss://`. */
        const val WSS_PREFIX_LENGTH = 6

        /** Длина префикса `ws://`. */
        const val WS_PREFIX_LENGTH = 5

        /** Длина разделителя `://` между протоколом и хостом. */
        const val SCHEME_SEPARATOR_LENGTH = 3
    }
}
