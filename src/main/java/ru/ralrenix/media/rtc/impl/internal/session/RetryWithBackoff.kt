package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.delay

/**
 * Вызывает [attempt] с номером попытки, пока он не вернёт true, выдерживая между
 * попытками паузы из [backoffMillis] по порядку. Попыток на одну больше, чем пауз.
 * Возвращает true при успехе и false, когда попытки исчерпаны.
 */
internal suspend fun retryWithBackoff(
    backoffMillis: LongArray,
    attempt: suspend (Int) -> Boolean,
): Boolean {
    // The range is inclusive: with [100, 500], attempts 0, 1 and 2 run with waits of 100 and 500
    // ms, and there is no wait after the last.
    for (i in 0..backoffMillis.size) {
        if (attempt(i)) return true
        if (i < backoffMillis.size) delay(backoffMillis[i])
    }
    return false
}
