/*
 * Holds one signed-in session as a serializable record, with a companion factory that derives
 * every sample field from a single index.
 */
package ru.ralrenix.feature.auth.impl.data.storage

import kotlinx.serialization.Serializable

/**
 * The credential set stored for a signed-in user: the server and user identity plus
 * the access/refresh tokens and the session's secure key, kept as one serializable record.
 */
@Serializable
public data class StoredSession(
    val userId: Long,
    val displayName: String,
    val login: String,
    val server: String,
    val grants: Long,
    val accessToken: String,
    val refreshToken: String? = null,
    val secureKey: String,
) {
    public companion object {
        public fun fake(index: Int = 0): StoredSession =
            StoredSession(
                userId = 1000L + index,
                displayName = "User #$index",
                login = "user.$index@example.com",
                server = "wss://join.meeting.example",
                grants = 0L,
                accessToken = "access-token-$index",
                refreshToken = "refresh-token-$index",
                secureKey = "secure-key-$index",
            )
    }
}
