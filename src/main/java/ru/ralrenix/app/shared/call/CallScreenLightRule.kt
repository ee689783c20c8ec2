package ru.ralrenix.app.shared.call

import ru.ralrenix.media.audio.route.api.AudioRouteKind

/**
 * Режим экрана на время звонка по видимости экрана звонка и аудиомаршруту.
 * Неизвестный маршрут даёт NORMAL.
 */
object CallScreenLightRule {
    fun of(
        callScreenVisible: Boolean,
        route: AudioRouteKind?,
    ): CallScreenLight {
        // A hidden call screen gives NORMAL whatever the route.
        if (!callScreenVisible) return CallScreenLight.NORMAL
        return when (route) {
            AudioRouteKind.SPEAKER -> CallScreenLight.KEEP_ON
            // A null route and any other route kind both fall through to NORMAL.
            AudioRouteKind.EARPIECE -> CallScreenLight.PROXIMITY
            else -> CallScreenLight.NORMAL
        }
    }
}
