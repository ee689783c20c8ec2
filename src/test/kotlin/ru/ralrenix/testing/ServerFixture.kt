/*
 * Starts a fresh StubServer for each test and reaches the app's Koin graph through GlobalContext.
 * Tests can sign users in through the app's own AuthRepository or open extra signed-in protocol
 * clients for other users. close stops Koin and then the server, so each fixture serves one test.
 */
package ru.ralrenix.testing

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.core.network.WsConfig
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.auth.impl.data.AuthGateImpl
import ru.ralrenix.feature.auth.impl.data.HttpTokenRefresher
import ru.ralrenix.feature.auth.impl.data.storage.SessionStore
import ru.ralrenix.feature.auth.impl.domain.model.Credentials
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository
import ru.ralrenix.stubs.server.StubServer
import ru.ralrenix.system.storage.internal.DefaultStorageFactoryProvider
import ru.ralrenix.system.storage.internal.InMemoryStorageFactory

/**
 * The replacement server beside the app's Koin graph, which `App.onCreate` started for this
 * Robolectric test; call [close] after each test.
 */
class ServerFixture : AutoCloseable {
    val server: StubServer = StubServer.start()
    /**
     * This is a getter, not a stored value: each access reads the current global Koin and throws
     * once close has stopped it.
     */
    val koin: Koin get() = GlobalContext.get()

    /** Signs [login] in through the app's [AuthRepository] and waits for the stored session. */
    fun signIn(login: String): Session = runBlocking {
        koin.get<AuthRepository>().signIn(Credentials(server.wsUrl, login, passwordOf(login))).getOrThrow()
        // The sign-in result is not used as the session. The wait returns the first non-null
        // session the repository emits, within TIMEOUT_MILLIS.
        withTimeout(TIMEOUT_MILLIS) { koin.get<AuthRepository>().sessionFlow.filterNotNull().first() }
    }

    /** A second user's own signed-in protocol client, outside the app's graph. */
    fun peer(login: String): ProtocolClient = runBlocking {
        // Two in-memory storage factories keep the peer's session apart from the app's stored one.
        val store = SessionStore(DefaultStorageFactoryProvider(InMemoryStorageFactory(), InMemoryStorageFactory()))
        // Each peer gets its own gate and HTTP requester, none of them from the Koin graph.
        val gate = AuthGateImpl(server.wsUrl, login, passwordOf(login), null, null, store, HttpTokenRefresher(HttpRequester.newInstance()))
        ProtocolClient.newInstance().also { it.connect(WsConfig(server.wsUrl), gate) }
    }

    override fun close() {
        stopKoin()
        server.stop()
    }

    companion object {
        /**
         * Ten seconds, the bound on every server wait here and in the tests that import it.
         */
        const val TIMEOUT_MILLIS = 10_000L

        /** Seeded passwords are the login followed by `1`. */
        fun passwordOf(login: String): String = "${login}1"
    }
}
