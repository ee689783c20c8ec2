package ru.ralrenix.feature.conference.call.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.ExclusiveRoute

/**
 * Маршрут экрана звонка.
 *
 * @param tag                метка звонка
 * @param withMicrophone     подключение с микрофоном
 * @param withCamera         подключение с камерой
 * @param title              заголовок
 */
@Serializable
data class FeatureConferenceCallRoute(
    val tag: String,
    val withMicrophone: Boolean = true,
    val withCamera: Boolean = false,
    val title: String = "",
) : ExclusiveRoute
