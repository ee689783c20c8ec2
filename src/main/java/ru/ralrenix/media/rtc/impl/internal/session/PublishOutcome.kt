package ru.ralrenix.media.rtc.impl.internal.session

/**
 * Итог [publishWithRetry]: дорожка опубликована, попытки исчерпаны или публикация больше не нужна.
 */
enum class PublishOutcome {
    /** Очередная попытка публикации завершилась без ошибки. */
    PUBLISHED,
    /** Все попытки не удались, а публикация всё ещё [stillWanted]. */
    GAVE_UP,
    /** [stillWanted] стало false прямо перед очередной попыткой. */
    NO_LONGER_WANTED,
}
