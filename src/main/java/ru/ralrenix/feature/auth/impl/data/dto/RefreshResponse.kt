package ru.ralrenix.feature.auth.impl.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of `POST /api/v1.0?auth_refresh`; `result` 200 means the tokens were renewed. */
@Serializable
data class RefreshResponse(
    val result: Int? = null,
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
)
