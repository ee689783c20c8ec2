package ru.ralrenix.media.audio.route.impl.internal

import ru.ralrenix.media.audio.route.api.AudioRouteInfo
import ru.ralrenix.media.audio.route.api.AudioRouteKind

/**
 * Правило «куда выкрутить звук звонка».
 *
 * Чистая функция: результат зависит только от списка, текущего выбора и того, что человек выбрал руками.
 *
 * Правило одно: наушник важнее колонки, если только человек не выбрал другое сам.
 */
object CallAudioRouteRule {

    /** Виды маршрутов, которые считаются наушниками. */
    private val HEADPHONES: Set<AudioRouteKind> = setOf(
        AudioRouteKind.WIRED_HEADSET,
        AudioRouteKind.USB_HEADSET,
        AudioRouteKind.BLUETOOTH,
    )

    /**
     * На что выкрутить звук прямо сейчас.
     *
     * @param available что реально есть.
     * @param current как он выкручен сейчас.
     * @param chosenByHand выбранное руками. Перекрывает правило про наушник.
     * @return на что переключить, либо `null`, если уже всё как надо или подходящего маршрута нет.
     */
    fun choose(
        available: List<AudioRouteInfo>,
        current: AudioRouteInfo?,
        chosenByHand: AudioRouteKind?,
    ): AudioRouteInfo? {
        // Руками - даже при наушниках.
        val wanted = chosenByHand?.let { kind -> available.firstOrNull { it.kind == kind } }
            // А дальше - наушник лучше динамика. Если их несколько, берём последний.
              ?: available.lastOrNull { it.kind in HEADPHONES }
              ?: available.firstOrNull { it.kind == AudioRouteKind.SPEAKER }
        // Returns null when the wanted route is already current, so the caller issues no needless
        // switch. With no current route, any found route is returned.
        return wanted?.takeUnless { it.id == current?.id }
    }

    /**
     * Lets the caller track which headphone routes are present, using the same kinds as the rule.
     */
    fun isHeadphones(route: AudioRouteInfo): Boolean = route.kind in HEADPHONES
}
