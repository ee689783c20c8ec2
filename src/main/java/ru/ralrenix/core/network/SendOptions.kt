package ru.ralrenix.core.network

/**
 * Опции отправки для [WsChannel.send].
 *
 * @property queueWhileDisconnected когда канал не в `Connected`, ставить фрейм в очередь.
 *   Если `false`, `send` завершается с `WsError.NotConnected`.
 * @property queueTimeoutMillis насколько долго фрейм, поставленный в очередь, может ждать подключения,
 *   прежде чем отправка завершится с `WsError.QueueTimeout`. `null` = ждать без ограничения.
 */
data class SendOptions(
    val queueWhileDisconnected: Boolean = true,
    val queueTimeoutMillis: Long? = 30_000L,
) {
    init {
        // Zero is rejected; use null to wait without limit.
        require(queueTimeoutMillis == null || queueTimeoutMillis > 0) {
            "queueTimeoutMillis must be positive or null, got $queueTimeoutMillis"
        }
    }

    /**
     * Preset-хелперы / канонические значения для [SendOptions].
     */
    companion object {
        val default: SendOptions = SendOptions()

        val failFast: SendOptions = SendOptions(queueWhileDisconnected = false)

        /**
         * Even indexes queue and odd ones fail fast. Negative odd indexes also fail fast, since -1
         * % 2 == -1.
         */
        fun fake(index: Int = 0): SendOptions = SendOptions(
            queueWhileDisconnected = index % 2 == 0,
            queueTimeoutMillis = 30_000L,
        )
    }
}
