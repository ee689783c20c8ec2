/*
 * Replacement of the app's server, for tests and the start command. The app's own server cannot
 * be had, so this one speaks its websocket command protocol and HTTP endpoints on loopback
 * (127.0.0.1, a free port), with all state in memory, seeded from seed.json beside this file:
 * it checks passwords and tokens, routes chat messages, lists and runs meetings, rings 1:1 calls,
 * stores blobs and serves recordings. Nothing is kept after stop(). Start it with
 * StubServer.start() and point the app's sign-in form at wsUrl.
 */
package ru.ralrenix.stubs.server

import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicLong

class StubServer private constructor(seed: Seed) {
    internal val hub = Hub(seed)

    private val engine: EmbeddedServer<*, *> = embeddedServer(CIO, host = HOST, port = 0) {
        install(WebSockets)
        routing {
            webSocket("/") {
                val out = Channel<String>(Channel.UNLIMITED)
                val conn = hub.open(out) { cancel() }
                val writer = launch { for (text in out) send(Frame.Text(text)) }
                try {
                    for (frame in incoming) if (frame is Frame.Text) hub.receive(conn, frame.readText())
                } finally {
                    hub.closed(conn)
                    writer.cancel()
                }
            }
            httpRoutes(hub)
        }
    }.start(wait = false)

    val port: Int = runBlocking { engine.engine.resolvedConnectors().first().port }

    /** What the app's sign-in form takes as the server. */
    val wsUrl: String = "ws://$HOST:$port"

    val httpUrl: String = "http://$HOST:$port"

    fun stop() {
        hub.scope.cancel()
        engine.stop(100, 1_000)
    }

    /** Id of the seed user with [login]. */
    fun userId(login: String): Long = hub.users.values.first { it.login == login }.id

    /** Pushes `auth_error` to every connection of [userId] (a forced sign-out). */
    fun pushAuthError(userId: Long, message: String = "Сеанс завершён сервером") = hub.locked {
        hub.connsOf(userId).forEach { it.send("auth_error", jsonOf("message" to message)) }
    }

    /** Makes every access token of [userId] invalid; the refresh tokens stay good. */
    fun expireAccessTokens(userId: Long) = hub.locked { hub.auth.expire(userId) }

    /** Drops every websocket of [userId] without a close handshake, as a lost network would. */
    fun dropConnections(userId: Long) = hub.locked { hub.connsOf(userId).forEach { it.drop() } }

    /**
     * Sends `member_action` to everyone in the session of meeting [tag]: [ids] empty = everyone.
     * False when nobody is in that session.
     */
    fun memberAction(tag: String, action: Int, ids: List<Long> = emptyList(), actorId: Long = 0): Boolean =
        hub.locked { hub.conferences.memberAction(tag, action, ids, actorId) }

    /** Leaves the next [count] `conferences_list` requests unanswered (the client shows a load failure). */
    fun leaveConferencesListUnanswered(count: Int = 1) = hub.locked { hub.conferences.unanswered += count }

    companion object {
        const val HOST = "127.0.0.1"

        /** Starts on a free port of 127.0.0.1; [seed] defaults to seed.json beside this file. */
        fun start(seed: Path? = null): StubServer = StubServer(Seed.load(seed))
    }
}

/** All state, behind one lock; handlers run under it and only queue what they send. */
internal class Hub(seed: Seed) {
    private val lock = Any()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val users: Map<Long, User> = seed.users.associateByTo(LinkedHashMap()) { it.id }
    private val conns = LinkedHashMap<Long, Conn>()
    private val connIds = AtomicLong(1)

    val auth = Auth(this)
    val contacts = Contacts(this, seed.groups)
    val chats = Chats(this)
    val conferences = Conferences(this, seed.meetings)
    val calls = Calls(this)
    val storage = Storage(seed.recordings)

    fun <T> locked(block: () -> T): T = synchronized(lock, block)

    /** Runs [block] under the lock after [millis]. */
    fun later(millis: Long, block: () -> Unit) {
        scope.launch {
            delay(millis)
            locked(block)
        }
    }

    fun open(out: Channel<String>, drop: () -> Unit): Conn = locked {
        Conn(connIds.getAndIncrement(), out, drop).also { conns[it.id] = it }
    }

    fun conn(id: Long): Conn? = conns[id]

    fun connsOf(userId: Long): List<Conn> = conns.values.filter { it.user?.id == userId }

    fun signedIn(): List<Conn> = conns.values.filter { it.user != null }

    fun receive(conn: Conn, text: String) {
        // Frames that are no JSON object are dropped, as the client drops undecodable ones.
        val frame = runCatching { json.parseToJsonElement(text) as? JsonObject }.getOrNull() ?: return
        locked { for ((command, payload) in frame) dispatch(conn, command, payload) }
    }

    fun closed(conn: Conn) = locked {
        conns.remove(conn.id)
        val user = conn.user ?: return@locked
        conferences.connectionLost(conn)
        calls.connectionLost(conn)
        conn.user = null
        if (connsOf(user.id).isEmpty()) contacts.presenceChanged(user.id, wentOffline = true)
    }

    private fun dispatch(conn: Conn, command: String, payload: JsonElement) {
        if (command == "connect_request") return auth.connect(conn, payload.obj())
        // Before the handshake nothing else is served.
        conn.user ?: return
        val p = payload.obj()
        when (command) {
            "search_contact" -> contacts.search(conn, p)
            "group_list" -> contacts.groupList(conn)
            "contacts_update" -> contacts.update(conn, p)
            "group_update_request" -> contacts.groupUpdate(conn, p)
            "user_update_request" -> contacts.userUpdate(conn, p)
            "load_messages" -> chats.load(conn, p)
            "delivery_messages" -> chats.deliver(conn, payload.arr())
            "chat_mute_update" -> chats.mute(conn, p)
            "conferences_list" -> conferences.list(conn)
            "conference_update_request" -> conferences.update(conn, p)
            "call_request" -> calls.request(conn, p)
            "call_response" -> calls.response(conn, p)
            "create_temp_conference" -> calls.createRoom(conn, p)
            "send_connect_to_conference" -> calls.invite(conn, p)
            else -> conferences.session(conn, command, p)
        }
    }
}
