/*
 * Defines the serializable body of the connect request, where every field has a default. The
 * password and token factories therefore fill in only their own credentials and leave the other
 * fields null. The client version falls back to the fixed constant.
 */
package ru.ralrenix.feature.auth.impl.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Тело запроса `connect_request`. Фабрики [Companion.password] и
 * [Companion.token] заполняют ровно одно из [password]/[accessToken].
 *
 * `client_version` по умолчанию равен [HARDCODED_CLIENT_VERSION].
 * `avatar_hashes` — хэши аватаров клиента.
 */
@Serializable
data class ConnectRequest(
    val login: String? = null,
    val password: String? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
    @SerialName("client_version")
    val clientVersion: Int = HARDCODED_CLIENT_VERSION,
    @SerialName("control_instance_id")
    val controlInstanceId: String? = null,
    @SerialName("avatar_hashes")
    val avatarHashes: Map<String, String>? = null,
) {
    companion object {
        /**
         * Значение `client_version`, отправляемое по умолчанию.
         */
        const val HARDCODED_CLIENT_VERSION: Int = 1000

        /**
         * Builds a login-and-password request, in which accessToken stays null and clientVersion
         * keeps its default of 1000.
         */
        fun password(
            login: String,
            password: String,
            controlInstanceId: String?,
            avatarHashes: Map<String, String>? = null,
        ): ConnectRequest = ConnectRequest(
            login = login,
            password = password,
            controlInstanceId = controlInstanceId,
            avatarHashes = avatarHashes,
        )

        /**
         * Builds a token request with login and password left null; for example, token("t", null)
         * yields accessToken "t", clientVersion 1000 and no avatar hashes.
         */
        fun token(
            accessToken: String,
            controlInstanceId: String?,
            avatarHashes: Map<String, String>? = null,
        ): ConnectRequest = ConnectRequest(
            accessToken = accessToken,
            controlInstanceId = controlInstanceId,
            avatarHashes = avatarHashes,
        )
    }
}
