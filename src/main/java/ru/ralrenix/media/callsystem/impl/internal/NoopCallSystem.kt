package ru.ralrenix.media.callsystem.impl.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.ralrenix.media.callsystem.api.CallSystem
import ru.ralrenix.media.callsystem.api.CallSystemAttributes
import ru.ralrenix.media.callsystem.api.CallSystemSession

/**
 * Системная поддержка звонков, которая ничего не делает.
 */
class NoopCallSystem : CallSystem {
    /** Сессии нет: звонок не начинается. */
    override suspend fun startCall(attributes: CallSystemAttributes): CallSystemSession? = null
    /** Нечего удерживать. */
    override fun holdInBackground(attributes: CallSystemAttributes) = Unit

    /** Нечего отменять. */
    override fun releaseBackgroundHold() = Unit

    /** Никогда не становится non-null. */
    override val activeSession: StateFlow<CallSystemSession?> = MutableStateFlow(null)
}
