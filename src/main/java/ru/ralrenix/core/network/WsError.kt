package ru.ralrenix.core.network

/**
 * Типизированные ошибки [WsChannel].
 */
sealed class WsError(message: String, cause: Throwable?) : Throwable(message, cause) {

    /**
     * [WsChannel.send] был вызван, пока канал был не в `Connected`,
     * а [SendOptions.queueWhileDisconnected] была `false`.
     */
    class NotConnected : WsError("Channel not connected and queueing disabled", null)

    /**
     * Сессия перенесена на новую сеть по умолчанию.
     */
    class NetworkMoved : WsError("Session moved to the new default network", null)

    /**
     * Фрейм был поставлен в очередь, но канал не вернулся в состояние `Connected` до истечения
     * [SendOptions.queueTimeoutMillis].
     */
    class QueueTimeout : WsError("Outgoing frame timed out while waiting for connection", null)

    /**
     * Сессия закрылась до завершения отправки; исходная ошибка хранится в `cause`.
     */
    class SessionClosed(cause: Throwable) : WsError("Session closed before send completed", cause)
}
