package ru.ralrenix.core.network

/**
 * Параметры автоматического переподключения. Неизменяемы. Чтобы переобъявить
 * другие настройки, используют [copy].
 *
 * @property initialDelayMillis задержка перед первой повторной попыткой.
 * @property maxDelayMillis верхний лимит экспоненциальной задержки.
 * @property factor множитель экспоненциальной задержки (≥ 1.0).
 * @property jitter случайный разброс в долях задержки, в [0.0, 1.0).
 * @property maxAttempts сколько попыток за один эпизод переподключения.
 *   `null` означает без ограничения.
 */
data class ReconnectPolicy(
    val enabled: Boolean = true,
    val initialDelayMillis: Long = 500,
    val maxDelayMillis: Long = 15_000,
    val factor: Double = 2.0,
    val jitter: Double = 0.2,
    val maxAttempts: Int? = null,
) {
    init {
        require(initialDelayMillis >= 0) { "initialDelayMillis must be >= 0" }
        // initialDelayMillis is checked first, so this check also keeps maxDelayMillis
        // non-negative.
        require(maxDelayMillis >= initialDelayMillis) { "maxDelayMillis must be >= initialDelayMillis" }
        require(factor >= 1.0) { "factor must be >= 1.0" }
        // 0.0 is accepted, but exactly 1.0 is rejected because the upper bound is exclusive.
        require(jitter in 0.0..<1.0) { "jitter must be in [0.0, 1.0), got $jitter" }
        // null means no limit; 0 is rejected.
        require(maxAttempts == null || maxAttempts >= 1) { "maxAttempts, when set, must be >= 1" }
    }

    /**
     * Preset-хелперы / канонические значения для [ReconnectPolicy].
     */
    companion object {
        val default: ReconnectPolicy = ReconnectPolicy()

        val disabled: ReconnectPolicy = ReconnectPolicy(enabled = false)

        fun fake(index: Int = 0): ReconnectPolicy {
            // Index 0 gives 100 ms initial and 10 000 ms max, and index 2 gives 200 and 20 000.
            // Any index below -2 makes base negative, which fails init.
            val base = index.toLong() * 50L + 100L
            return ReconnectPolicy(
                enabled = true,
                initialDelayMillis = base,
                maxDelayMillis = base * 100L,
                factor = 2.0,
                jitter = 0.1,
                maxAttempts = null,
            )
        }
    }
}
