package ru.ralrenix.core.network.internal

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.plugins.websocket.WebSockets
import ru.ralrenix.core.network.NetworkConfig

/**
 * Creates a [HttpClient] with web sockets installed for the realtime transport.
 *
 * @param engine engine factory for the current platform; defaults to the platform
 * engine.
 * @param config networking tuning; defaults to [NetworkConfig].
 */
fun defaultHttpClient(
    engine: HttpClientEngineFactory<*> = defaultHttpClientEngineFactory(),
    config: NetworkConfig = NetworkConfig(),
): HttpClient = HttpClient(engine) {
    // Ktor sends a ping at this interval to keep idle realtime sockets open. The interval comes
    // from NetworkConfig rather than being fixed here.
    install(WebSockets) {
        pingIntervalMillis = config.webSocketPingIntervalMs
    }
}

/**
 * Creates a plain [HttpClient] without extra plugins.
 *
 * @param engine engine factory for the current platform; defaults to the platform
 * engine.
 */
fun restHttpClient(
    engine: HttpClientEngineFactory<*> = defaultHttpClientEngineFactory(),
): HttpClient = HttpClient(engine)
