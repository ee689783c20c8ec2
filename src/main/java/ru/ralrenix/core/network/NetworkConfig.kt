package ru.ralrenix.core.network

/**
 * Параметры сетевого слоя.
 *
 * @property webSocketPingIntervalMs интервал отправки WebSocket-ping фреймов, мс.
 */
data class NetworkConfig(
    val webSocketPingIntervalMs: Long = DEFAULT_WS_PING_INTERVAL_MS,
) {
    /**
     * Default 20 000 ms means one ping frame every 20 seconds.
     */
    companion object {
        /** Интервал ping по умолчанию, 20 с. */
        private const val DEFAULT_WS_PING_INTERVAL_MS: Long = 20_000L
    }
}
