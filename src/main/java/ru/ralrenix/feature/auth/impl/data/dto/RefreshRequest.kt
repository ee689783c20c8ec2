package ru.ralrenix.feature.auth.impl.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body of `POST /api/v1.0?auth_refresh`. */
@Serializable
data class RefreshRequest(
    @SerialName("refresh_token") val refreshToken: String,
)
