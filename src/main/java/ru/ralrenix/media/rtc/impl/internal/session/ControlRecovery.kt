package ru.ralrenix.media.rtc.impl.internal.session

/**
 * Выбор стратегии после потери/смены control-соединения.
 *
 * [RESUME] — серверная сессия восстановлена, продолжаем текущую.
 *
 * [REJOIN] — восстановления не было, входим в конференцию заново.
 */
internal enum class ControlRecovery {
	RESUME,
	/**
	 * The fallback whenever any RESUME condition fails.
	 */
	REJOIN,
}
