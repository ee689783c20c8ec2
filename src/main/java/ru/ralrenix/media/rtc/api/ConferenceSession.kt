package ru.ralrenix.media.rtc.api

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Сессия конференции: вход, выход и её состояние.
 */
interface ConferenceSession {

    /**
     * Идёт ли сейчас переподключение. По умолчанию всегда false.
     */
    val reconnecting: StateFlow<Boolean> get() = NotReconnecting

    /** Предупреждает, что ожидается входящий вызов. По умолчанию ничего не делает. */
    fun expectIncomingCall() {}

    /** Текущее состояние сессии. */
    val state: StateFlow<ConferenceSessionState>

    /**
     * Вход в конференцию [tag] с публикацией медиа [publish].
     */
    fun join(
        tag: String,
        publish: Set<MediaKind>,
        frontCamera: Boolean = true,
        /** Имя, под которым нас видят другие участники. */
        displayName: String? = null,
    )

    /** Имя конференции. */
    val conferenceName: StateFlow<String>

    /** Тег конференции. */
    val conferenceTag: StateFlow<String>

    /** Причина завершения конференции. */
    val endReason: StateFlow<ConferenceEndReason?>

    fun leave()

    /** Подтверждает, что завершение конференции обработано. */
    fun acknowledgeEnd()

    /** Момент входа в конференцию. */
    val joinedAtMillis: StateFlow<Long?>

    /** Идёт ли сейчас личный вызов. */
    val isPersonalCall: StateFlow<Boolean>

    companion object {
        // One instance shared by every session that keeps the default reconnecting; nothing in
        // this interface sets it, so it stays false. Typed as StateFlow so the default getter
        // exposes no setter.
        val NotReconnecting: StateFlow<Boolean> = MutableStateFlow(false)
    }
}
