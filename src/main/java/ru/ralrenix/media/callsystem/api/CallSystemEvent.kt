package ru.ralrenix.media.callsystem.api

/**
 * События от системного UI звонка.
 */
sealed interface CallSystemEvent {
    /**
     * Изменение состояния микрофона.
     */
    data class MuteChanged(val muted: Boolean) : CallSystemEvent

    /**
     * Пользователь выбрал другое устройство вывода звука.
     */
    data class EndpointChanged(val endpoint: CallSystemEndpoint) : CallSystemEvent

    /**
     * Звонок закрыт системой.
     */
    data object Disconnected : CallSystemEvent

    /**
     * Система сообщила, что аудио взято в использование либо освобождено.
     *
     * @property active `true` когда аудио выдано, `false` когда отнято.
     */
    data class AudioActiveChanged(val active: Boolean) : CallSystemEvent
}
