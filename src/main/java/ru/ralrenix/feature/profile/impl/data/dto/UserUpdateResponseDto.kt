/*
 * Models the server's reply to a user update for kotlinx.serialization, reading the JSON key
 * user_id into userId and defaulting each field to zero when the key is absent.
 */
package ru.ralrenix.feature.profile.impl.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ответ на обновление пользователя.
 * Значения [result]: [RESULT_OK], [RESULT_DUPLICATE_NAME], [RESULT_DUPLICATE_LOGIN], [RESULT_DENIED].
 */
@Serializable
data class UserUpdateResponseDto(
    val action: Int = 0,
    val result: Int = 0,
    @SerialName("user_id") val userId: Long = 0,
) {
    /**
     * Codes to compare with result; a reply without result decodes as 0, which matches none of
     * them.
     */
    companion object {
        const val RESULT_OK: Int = 1
        const val RESULT_DUPLICATE_NAME: Int = 2
        const val RESULT_DUPLICATE_LOGIN: Int = 3
        const val RESULT_DENIED: Int = 4
    }
}
