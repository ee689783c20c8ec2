package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Опубликовать дорожку с повторами по бэкоффу, останавливаясь, как только публикация больше не нужна.
 *
 * Контракт:
 *  - Всего делается до `backoffMillis.size + 1` попыток; [backoffMillis] `[i]` — задержка после
 *    неудачной попытки с номером `i + 1` перед следующей. После последней попытки задержки нет.
 *  - Перед каждой попыткой проверяется [stillWanted]; если false — возвращается [PublishOutcome.NO_LONGER_WANTED].
 *
 * Ошибки [publish] считаются неудачной попыткой: они передаются в [onAttemptFailed] вместе с номером
 * попытки (с 1) и не пробрасываются. Отмена корутины пробрасывается, а не считается попыткой.
 */
internal suspend fun publishWithRetry(
    backoffMillis: LongArray,
    stillWanted: () -> Boolean,
    onAttemptFailed: (Int, Throwable) -> Unit,
    publish: suspend () -> Unit,
): PublishOutcome {
    // The inclusive range gives backoffMillis.size + 1 attempts. For [500, 1000] that is three
    // attempts, with 500 ms then 1000 ms between them. An empty array means a single attempt.
    for (i in 0..backoffMillis.size) {
        if (!stillWanted()) return PublishOutcome.NO_LONGER_WANTED
        try {
            publish()
            return PublishOutcome.PUBLISHED
        } catch (e: Throwable) {
            // Если корутина отменена, бросаем отмену, а не считаем это неудачной попыткой.
            currentCoroutineContext().ensureActive()
            onAttemptFailed(i + 1, e)
            // There is no wait after the final attempt; the loop ends and GAVE_UP follows.
            if (i < backoffMillis.size) delay(backoffMillis[i])
        }
    }
    return PublishOutcome.GAVE_UP
}
