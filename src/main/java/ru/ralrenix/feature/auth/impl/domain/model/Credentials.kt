package ru.ralrenix.feature.auth.impl.domain.model

/**
 * Учётные данные для входа: адрес сервера, логин и пароль.
 */
data class Credentials(
    val server: String,
    val login: String,
    val password: String,
) {
    companion object {
        /**
         * Only login and password vary with the index; every call uses the same server.
         */
        fun fake(index: Int = 0): Credentials = Credentials(
            server = "wss://join.example",
            login = "user$index@mail.example",
            password = "secret-$index",
        )
    }
}
