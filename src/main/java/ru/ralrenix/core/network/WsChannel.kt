package ru.ralrenix.core.network

import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.network.internal.DefaultWsChannel
import ru.ralrenix.core.network.internal.defaultHttpClient

/**
 * Переподключающийся WebSocket-канал с машиной состояний, политикой
 * переподключения и очередью исходящих фреймов.
 *
 * Жизненный цикл: создают через [newInstance], вызывают [connect] с [WsConfig],
 * отправляют фреймы через [send], читают [frames] и [state], а при завершении
 * вызывают [disconnect].
 */
interface WsChannel {

    /**
     * Состояние подключения.
     */
    val state: StateFlow<ConnectionState>

    /**
     * Поток входящих текстовых фреймов.
     */
    val frames: SharedFlow<String>

    /**
     * Открывает сессию с [config].
     */
    suspend fun connect(config: WsConfig)

    /**
     * Отправляет текстовый фрейм с опциями [options]; сбои сообщаются через `WsError`.
     */
    suspend fun send(text: String, options: SendOptions = SendOptions.default)

    /**
     * Закрывает текущую сессию, если она активна.
     */
    suspend fun disconnect()

    /**
     * Сбрасывает состояние сессии канала.
     */
    suspend fun resetSession()

    /**
     * Фабрика по умолчанию.
     */
    companion object {
        // Every call builds a separate DefaultWsChannel. Default arguments are evaluated on each
        // call, so defaultHttpClient() runs again whenever no client is passed. Pass one
        // HttpClient to share it between channels.
        fun newInstance(
            httpClient: HttpClient = defaultHttpClient(),
            dispatchers: DispatcherProvider = DispatcherProvider.Default,
            network: NetworkStatus = NetworkStatus.AlwaysOn,
        ): WsChannel = DefaultWsChannel(
            httpClient = httpClient,
            dispatchers = dispatchers,
            network = network,
        )
    }
}
