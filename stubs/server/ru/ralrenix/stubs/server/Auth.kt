// Part of the replacement of the app's server (see StubServer.kt): sign-in and tokens.
package ru.ralrenix.stubs.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** The handshake (`connect_request`) and the token pairs it and the HTTP refresh hand out. */
internal class Auth(private val hub: Hub) {
    /** Access token → user id. */
    private val access = mutableMapOf<String, Long>()

    /** Refresh token → user id and the access token issued with it. */
    private val refresh = mutableMapOf<String, Pair<Long, String>>()

    fun userOf(accessToken: String): User? = access[accessToken]?.let(hub.users::get)

    fun connect(conn: Conn, p: JsonObject) {
        fun refuse(result: Int, message: String) =
            conn.send("connect_response", jsonOf("result" to result, "message" to message))

        if (p.int("client_version") < MIN_CLIENT_VERSION) return refuse(RESULT_UPDATE_REQUIRED, "Обновите приложение")
        val token = p.str("access_token")
        val user = if (token.isNotEmpty()) {
            userOf(token) ?: return refuse(RESULT_INVALID, "Токен не принят")
        } else {
            val found = hub.users.values.firstOrNull { it.login.equals(p.str("login").trim(), ignoreCase = true) }
                ?: return refuse(RESULT_NOT_FOUND, "Учётная запись не найдена")
            if (found.password != p.str("password")) return refuse(RESULT_INVALID, "Неверный логин или пароль")
            found
        }
        if (user.banned) return refuse(RESULT_BANNED, "Учётная запись заблокирована")

        val wasOnline = hub.connsOf(user.id).any { it !== conn }
        // A password sign-in gets a new pair; a token sign-in keeps the pair it has.
        val issued = if (token.isEmpty()) issue(user.id) else null
        conn.user = user
        conn.instanceId = p.str("control_instance_id")
        conn.avatarHashes.clear()
        p["avatar_hashes"].obj().forEach { (id, hash) ->
            val value = (hash as? JsonPrimitive)?.contentOrNull
            if (id.toLongOrNull() != null && !value.isNullOrEmpty()) conn.avatarHashes[id.toLong()] = value
        }
        val staleTag = hub.conferences.restore(conn)
        conn.send(
            "connect_response",
            jsonOf(
                "result" to RESULT_OK,
                "id" to user.id,
                "name" to user.name,
                "grants" to user.grants,
                "access_token" to issued?.first,
                "refresh_token" to issued?.second,
                "secure_key" to randomHex(),
                "max_output_bitrate" to MAX_OUTPUT_BITRATE,
                "restore_stale_session" to (staleTag != null),
                "stale_conference_tag" to staleTag.orEmpty(),
            ),
        )
        hub.chats.sendMuteList(conn)
        if (!wasOnline) hub.contacts.presenceChanged(user.id)
    }

    /** `POST /api/v1.0?auth_refresh` body → reply body; a refresh token is good once. */
    fun refresh(body: JsonObject): JsonObject {
        val (userId, oldAccess) = refresh.remove(body.str("refresh_token"))
            ?: return jsonOf("result" to 401, "message" to "refresh token rejected")
        access.remove(oldAccess)
        val (newAccess, newRefresh) = issue(userId)
        return jsonOf("result" to 200, "access_token" to newAccess, "refresh_token" to newRefresh)
    }

    fun expire(userId: Long) {
        access.values.removeAll { it == userId }
    }

    private fun issue(userId: Long): Pair<String, String> {
        val pair = randomHex(24) to randomHex(24)
        access[pair.first] = userId
        refresh[pair.second] = userId to pair.first
        return pair
    }

    private companion object {
        const val MIN_CLIENT_VERSION = 1000
        const val MAX_OUTPUT_BITRATE = 2_000_000L
        const val RESULT_OK = 1
        const val RESULT_INVALID = 2
        const val RESULT_UPDATE_REQUIRED = 3
        const val RESULT_BANNED = 7
        const val RESULT_NOT_FOUND = 8
    }
}
