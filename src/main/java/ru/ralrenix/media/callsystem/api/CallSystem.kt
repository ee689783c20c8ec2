package ru.ralrenix.media.callsystem.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Контракт интеграции с системой звонков.
 */
interface CallSystem {
    /**
     * Текущая активная сессия или null.
     */
    val activeSession: StateFlow<CallSystemSession?>

    /**
     * Регистрирует новый звонок в системе.
     */
    suspend fun startCall(attributes: CallSystemAttributes): CallSystemSession?

    /**
     * Уведомляет систему, что приложение ушло в фон во время активного звонка.
     */
    fun holdInBackground(attributes: CallSystemAttributes)

    /**
     * Сбрасывает hold-режим.
     */
    fun releaseBackgroundHold()
}
