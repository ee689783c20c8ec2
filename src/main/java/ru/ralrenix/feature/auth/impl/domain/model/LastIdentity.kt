/*
 * Identifies the last signed-in account by server and login, with a factory for sample values.
 */
package ru.ralrenix.feature.auth.impl.domain.model

/**
 * Последний залогиненный аккаунт: сервер и логин.
 */
data class LastIdentity(
    val server: String,
    val login: String,
) {
    companion object {
        /**
         * Only the login varies with index.
         */
        fun fake(index: Int = 0): LastIdentity = LastIdentity(
            server = "wss://join.example",
            login = "user.$index@example.com",
        )
    }
}
