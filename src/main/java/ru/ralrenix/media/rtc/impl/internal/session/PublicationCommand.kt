package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.media.rtc.api.MediaKind

/**
 * Команда над публикацией, которую исполняет сессия.
 */
internal sealed interface PublicationCommand {
    /** Перезапустить публикацию указанного устройства. */
    data class Restart(val device: PublishedDevice) : PublicationCommand

    /** Заново захватить источник указанного типа. */
    data class Recapture(val kind: MediaKind) : PublicationCommand

    /** Возобновить публикацию. */
    data object Resume : PublicationCommand

    /** Привести публикацию к желаемому состоянию. */
    data object Reconcile : PublicationCommand

    /** Полностью переподключиться и заново опубликовать медиа. */
    data object Rejoin : PublicationCommand
}
