package ru.ralrenix.feature.profile.impl.data.dto

import kotlinx.serialization.Serializable

/**
 * Запрос на обновление собственного профиля; имена полей — как у контакта.
 * [avatar] — data URL нового фото, null оставляет прежнее.
 */
@Serializable
internal data class UserUpdateDto(
    val id: Long,
    val name: String,
    val avatar: String? = null,
    val position: String,
    val phone: String,
    val email: String,
    val bio: String,
)
