package ru.ralrenix.core.network

/**
 * Неизменяемая конфигурация для [WsChannel].
 *
 * @property url полный `ws://` или `wss://` URL для WebSocket-апгрейда;
 *   другие схемы отклоняются.
 * @property reconnect автоматическая настройка переподключения. См. [ReconnectPolicy].
 */
data class WsConfig(
    val url: String,
    val reconnect: ReconnectPolicy = ReconnectPolicy.default,
) {
    init {
        require(url.startsWith("ws://") || url.startsWith("wss://")) {
            "url must start with ws:// or wss://, got: $url"
        }
    }
}
