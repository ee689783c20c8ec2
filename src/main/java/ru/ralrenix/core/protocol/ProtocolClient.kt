package ru.ralrenix.core.protocol

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart

import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.core.network.WsChannel
import ru.ralrenix.core.network.WsConfig
import ru.ralrenix.core.protocol.internal.DefaultProtocolClient

/**
 * Клиент протокола команд бэка поверх [WsChannel]: запросы ([execute]),
 * одноразовые команды ([fire]) и подписки ([subscribe] / [subscribeFrames]).
 */
public interface ProtocolClient : AutoCloseable {

    /** Текущее состояние соединения ([ConnectionState]). */
    public val connectionState: StateFlow<ConnectionState>

    /** `true` после успешной аутентификации сессии. */
    public val authenticated: StateFlow<Boolean>

    /** Подключается по [config]; [authGate] — необязательный шлюз аутентификации. */
    public suspend fun connect(config: WsConfig, authGate: AuthGate? = null)

    /** Прекращает сессию. */
    public suspend fun disconnect()

    /** Отправляет запрос [command] и возвращает ответ на него. */
    public suspend fun <Req, Res> execute(command: Command.Request<Req, Res>): Res

    /** Поток событий по подписке [command]. */
    public fun <T> subscribe(command: Command.Subscribe<T>): Flow<T>

    /** Поток типизированных входящих кадров для [command]. */
    public fun <T> subscribeFrames(command: Command.SubscribeFrame<T>): Flow<T>

    /** Ждёт, пока подписка на [command] не будет установлена. */
    public suspend fun awaitSubscribed(command: Command.Pushed)

    /** Отправляет [command] без ожидания ответа. */
    public suspend fun <T> fire(command: Command.Fire<T>)

    /**
     * Callers can get an instance through the interface alone, without referring to the
     * implementation class.
     */
    public companion object {
        // Kotlin evaluates default arguments on every call, so each client built without an
        // explicit channel gets its own new WsChannel. Pass a channel in to share one between
        // clients or to use a test double; pass dispatchers to control which threads the client
        // runs on.
        public fun newInstance(
            channel: WsChannel = WsChannel.newInstance(),
            dispatchers: DispatcherProvider = DispatcherProvider.Default,
        ): ProtocolClient = DefaultProtocolClient(channel, dispatchers = dispatchers)
    }

    /** Как [subscribe], но вызывает [onAttached] при старте сбора потока. */
    public fun <T> subscribe(
        command: ru.ralrenix.core.protocol.Command.Subscribe<T>,
        onAttached: () -> Unit,
    ): Flow<T> = subscribe(command).onStart { onAttached() }
}
