/*
 * Holds the domain view of a signed-in session: user identity, server address, a grants value, and
 * the access token and secure key. The companion also builds predictable test sessions.
 */
package ru.ralrenix.feature.auth.api

/** Доменная модель аутентифицированной сессии. */
data class Session(
    val userId: Long,
    val displayName: String,
    val login: String,
    val server: String,
    val grants: Long,
    /** Серверный access-токен. */
    val accessToken: String,
    val secureKey: String,
) {
    companion object {
        /** Детерминированная фиктивная сессия с номером [index]. */
        fun fake(index: Int = 0): Session = Session(
            userId = 1000L + index,
            displayName = "User #$index",
            login = "user.$index@example.com",
            server = "wss://join.meet.example",
            grants = 0L,
            accessToken = "fake-access-token-$index",
            secureKey = "fake-secure-key-$index",
        )
    }
}
