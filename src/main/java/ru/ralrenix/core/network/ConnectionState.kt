package ru.ralrenix.core.network

/**
 * Состояние соединения с сервером сигналинга.
 */
sealed interface ConnectionState {
    /** Соединение установлено. */
    data object Connected : ConnectionState

    /** Идёт подключение. */
    data object Connecting : ConnectionState

    /** Бэкофф до следующей попытки. */
    data class Reconnecting(val attempt: Int, val nextDelayMillis: Long, val cause: Throwable? = null) : ConnectionState {
        companion object {
            /** Детерминированное фейковое переподключение для UI/превью. [index] сдвигает попытку/задержку. */
            fun fake(index: Int = 0): Reconnecting {
                // Index 0 gives attempt 1 after 500 ms; index 2 gives attempt 3 after 1500 ms;
                // cause stays null.
                val attempt = index + 1
                return Reconnecting(
                    attempt = attempt,
                    nextDelayMillis = 500L * attempt, // 0.5s, 1s, 1.5s, ...
                )
            }
        }
    }

    /** Соединения нет. */
    data object Disconnected : ConnectionState

    /** Подключение завершилось ошибкой [cause]. */
    data class Failed(val cause: Throwable) : ConnectionState {
        companion object {
            /**
             * Exceptions compare by identity, so two fakes with the same index are not equal.
             */
            fun fake(index: Int = 0) = Failed(IllegalStateException("fake connection failure #$index"))
        }
    }
}
