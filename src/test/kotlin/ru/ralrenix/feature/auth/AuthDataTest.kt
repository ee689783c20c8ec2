package ru.ralrenix.feature.auth

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.impl.data.AuthFailedException
import ru.ralrenix.feature.auth.impl.data.storage.SessionStore
import ru.ralrenix.feature.auth.impl.domain.model.Credentials
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

@RunWith(RobolectricTestRunner::class)
class AuthDataTest {
    private val fixture = ServerFixture()
    private val repository = fixture.koin.get<AuthRepository>()

    @After
    fun close() = fixture.close()

    @Test
    fun `sign-in by password stores the session`() = runBlocking {
        val session = fixture.signIn("ivanova")
        assertEquals(fixture.server.userId("ivanova"), session.userId)
        assertEquals(fixture.server.wsUrl, session.server)
        assertTrue(fixture.koin.get<SessionStore>().getSession()!!.accessToken.isNotEmpty())
    }

    @Test
    fun `a wrong password fails with its result and stores nothing`() = runBlocking {
        val result = repository.signIn(Credentials(fixture.server.wsUrl, "ivanova", "wrong"))
        assertEquals(2, (result.exceptionOrNull() as AuthFailedException).resultCode)
        assertNull(repository.sessionFlow.value)
    }

    @Test
    fun `a rejected access token is refreshed over HTTP and the connect retried`() = runBlocking {
        val session = fixture.signIn("petrov")
        val protocol = fixture.koin.get<ProtocolClient>()
        fixture.server.expireAccessTokens(session.userId)
        fixture.server.dropConnections(session.userId)
        withTimeout(TIMEOUT_MILLIS) {
            protocol.authenticated.first { !it }
            protocol.authenticated.first { it }
        }
        val stored = fixture.koin.get<SessionStore>().getSession()!!
        assertNotEquals(session.accessToken, stored.accessToken)
    }

    @Test
    fun `an auth_error push signs out`() = runBlocking {
        val session = fixture.signIn("sidorova")
        fixture.server.pushAuthError(session.userId)
        withTimeout(TIMEOUT_MILLIS) { repository.sessionFlow.first { it == null } }
        assertNull(fixture.koin.get<SessionStore>().getSession())
    }
}
