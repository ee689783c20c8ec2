package ru.ralrenix.media.audio.route.impl.internal

import ru.ralrenix.core.common.Log

/**
 * Берёт на себя аудио-режим звонка и отдаёт его обратно, когда звонок кончился.
 *
 * Если режим уже стоит - не трогаем его вообще: ни команды, ни изменения маршрута.
 * Если режим поставили мы и маршрут от этого сдвинулся - возвращаем прежний маршрут.
 */
internal class CallAudioClaim(private val system: VoiceAudioSystem) {

    private var claimed = false

    /**
     * True only when enterCallMode reported that we set the mode, so release restores only a mode
     * we set and leaves one the platform set alone.
     */
    private var modeTaken = false

    /** Забрать не больше одного раза до [release]. */
    fun claim() {
        if (claimed) return
        // Set before any system call, so a repeated claim does nothing, even when the mode was
        // already set.
        claimed = true

        // А) Системный микрофон может оказаться заглушён - снимаем это.
        if (system.microphoneMuted()) {
            Log.e(TAG, "the system had the microphone muted inside a call; clearing it")
            system.unmuteMicrophone()
        }

        // Б) Режим уже стоит - не трогаем, вообще.
        if (system.inCallMode()) {
            Log.d(TAG, "call audio mode already set by the platform")
            return
        }

        // Read before the mode change, so the sound can be put back if the switch moves it.
        val routeBefore = system.currentRouteId()
        modeTaken = system.enterCallMode()
        Log.d(TAG, "call audio mode claimed=$modeTaken")

        // В) Если маршрут от этого сдвинулся - отматываем назад. Режима это не отменяет.
        if (!modeTaken || routeBefore == null) return
        val routeAfter = system.currentRouteId()
        if (routeAfter == routeBefore) {
            Log.d(TAG, "the mode change left the sound on $routeBefore")
        } else {
            Log.d(TAG, "the mode change moved the sound: $routeBefore -> $routeAfter; putting it back")
            system.selectRoute(routeBefore)
        }
    }

    /** Вернуть всё, что взяли. Безопасно звать сколько угодно раз. */
    fun release() {
        if (!claimed) return
        // Cleared first, so any later release returns at once.
        claimed = false
        if (!modeTaken) return
        modeTaken = false
        system.restorePreviousMode()
        Log.d(TAG, "call audio mode released")
    }

    private companion object {
        const val TAG = "AudioRoute"
    }
}
