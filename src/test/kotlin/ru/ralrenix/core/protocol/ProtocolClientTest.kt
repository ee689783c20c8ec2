/*
 * Tests `ProtocolClient` over a hand-driven transport: the test emits incoming frames itself and
 * watches what the client sends. Responses are matched to waiting requests of the same command in
 * the order the requests were sent, and both wire shapes of a response are accepted. A push
 * reaches a subscriber only after `awaitSubscribed`; a push that cannot be decoded is dropped, and
 * one whose field has the wrong type still decodes with a null value.
 */
package ru.ralrenix.core.protocol

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.core.network.SendOptions
import ru.ralrenix.core.network.WsChannel
import ru.ralrenix.core.network.WsConfig
import ru.ralrenix.feature.auth.impl.data.command.ConnectCommand
import ru.ralrenix.feature.auth.impl.data.dto.ConnectRequest
import ru.ralrenix.feature.auth.impl.data.push.AuthErrorCommand

class ProtocolClientTest {

    /** A transport whose frames the test reads and writes by hand. */
    private class ScriptedChannel : WsChannel {
        /**
         * `connect` and `disconnect` just flip this state, which is all the client sees of a
         * connection.
         */
        override val state = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
        /**
         * The replay buffer keeps frames emitted before the client starts collecting.
         */
        override val frames = MutableSharedFlow<String>(replay = 16)
        /**
         * Outgoing text is replayed as well, so the test can wait for a request even if the
         * request was sent first.
         */
        val sent = MutableSharedFlow<String>(replay = 16)
        override suspend fun connect(config: WsConfig) { state.value = ConnectionState.Connected }
        override suspend fun send(text: String, options: SendOptions) { sent.emit(text) }
        override suspend fun disconnect() { state.value = ConnectionState.Disconnected }
        override suspend fun resetSession() = Unit
    }

    private val channel = ScriptedChannel()
    private val client = ProtocolClient.newInstance(channel)

    @After
    fun close() = client.close()

    @Test
    fun `requests of one kind get their responses in order`() = runBlocking {
        client.connect(WsConfig("ws://127.0.0.1:1"))
        val first = async { client.execute(ConnectCommand(ConnectRequest(login = "a"))) }
        // Waiting until the first request is on the wire fixes the order before the second request
        // is started.
        channel.sent.first { "\"a\"" in it }
        val second = async { client.execute(ConnectCommand(ConnectRequest(login = "b"))) }
        channel.sent.first { "\"b\"" in it }

        // The first response is an object keyed by the command name; the second uses a
        // `command`/`data` envelope.
        channel.frames.emit("""{"connect_response":{"result":1,"name":"first"}}""")
        channel.frames.emit("""{"command":"connect_response","data":{"result":2,"name":"second"}}""")

        // The names prove that responses go to requests in the order they were sent.
        assertEquals("first", first.await().name)
        assertEquals("second", second.await().name)
    }

    @Test
    fun `a push reaches its subscriber and an undecodable one is dropped`() = runBlocking {
        client.connect(WsConfig("ws://127.0.0.1:1"))
        val pushes = async { client.subscribe(AuthErrorCommand).take(2).toList() }
        // The pushes are emitted only after the subscription is in place, so none of them is lost.
        client.awaitSubscribed(AuthErrorCommand)

        channel.frames.emit("""{"auth_error":{"message":"bye"}}""")
        // A `message` that is not text still decodes, and arrives with `message` set to null.
        channel.frames.emit("""{"auth_error":{"message":{"not":"text"}}}""")
        // This is not valid JSON, so it is dropped; `take(2)` completes with the two earlier
        // pushes.
        channel.frames.emit("""{"auth_error"}""")

        val received = withTimeout(5_000) { pushes.await() }
        assertEquals(listOf("bye", null), received.map { it.message })
    }
}
