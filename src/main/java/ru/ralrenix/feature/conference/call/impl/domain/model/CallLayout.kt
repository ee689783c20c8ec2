package ru.ralrenix.feature.conference.call.impl.domain.model

import kotlinx.serialization.Serializable

/**
 * Раскладка экрана звонка.
 */
@Serializable
enum class CallLayout {
    /** Крупный активный спикер. */
    SPEAKER,

    /** Все участники равными плитками в сетке. */
    GALLERY,

    /** Аудио-режим без видео. */
    AUDIO_ONLY,
    /**
     * Entries are serialized by name, so renaming one breaks values stored earlier.
     */
    ;

    companion object {
        /** Значение по умолчанию: «крупный спикер». */
        val DEFAULT: CallLayout = SPEAKER
    }
}
