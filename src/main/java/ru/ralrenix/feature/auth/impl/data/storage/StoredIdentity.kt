package ru.ralrenix.feature.auth.impl.data.storage

import kotlinx.serialization.Serializable

/**
 * Пара `(server, login)` без секрета. Хранится отдельно от [StoredSession] и не очищается
 * при [SessionStore.clearAll].
 */
@Serializable
internal data class StoredIdentity(
    val server: String,
    val login: String,
) {
    companion object {
        fun fake(index: Int = 0) =
            StoredIdentity(
                server = "wss://join.meeting.example",
                login = "user.$index@example.com",
            )
    }
}
