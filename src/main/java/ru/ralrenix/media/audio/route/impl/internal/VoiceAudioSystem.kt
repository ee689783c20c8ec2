package ru.ralrenix.media.audio.route.impl.internal

/**
 * Системный аудио-режим на время звонка.
 */
internal interface VoiceAudioSystem {

    /**
     * Аудио уже идёт в режиме звонка.
     */
    fun inCallMode(): Boolean
    fun microphoneMuted(): Boolean
    fun unmuteMicrophone()
    fun currentRouteId(): String?
    fun selectRoute(id: String)

    /** @return true, если режим звонка поставили мы; тогда его снимает [restorePreviousMode]. */
    fun enterCallMode(): Boolean

    /**
     * CallAudioClaim calls this only after enterCallMode returned true, once per claim.
     */
    fun restorePreviousMode()
}
