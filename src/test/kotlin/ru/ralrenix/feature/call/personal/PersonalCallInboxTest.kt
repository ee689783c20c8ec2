package ru.ralrenix.feature.call.personal

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.call.personal.api.FeatureIncomingCallRoute
import ru.ralrenix.feature.call.personal.impl.di.featureCallPersonalModule
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallInbox
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestPushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponsePushCommand
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

/** The call inbox as `featureCallPersonalModule` builds it, rung by a second user through the replacement server. */
@RunWith(RobolectricTestRunner::class)
class PersonalCallInboxTest {
    private val fixture = ServerFixture()
    private val caller: ProtocolClient = fixture.peer("ivanova")

    @After
    fun close() {
        caller.close()
        fixture.close()
    }

    @Test
    fun `a call request rings the inbox, opens the incoming call and its refusal reaches the caller`() = runBlocking {
        val me = fixture.signIn("petrov").userId
        val inbox = fixture.koin.get<PersonalCallInbox>()
        fixture.koin.get<ProtocolClient>().awaitSubscribed(CallRequestPushCommand)
        val answer = async { caller.subscribe(CallResponsePushCommand).first() }
        caller.awaitSubscribed(CallResponsePushCommand)

        // The caller's address goes in the name; the server names the caller itself.
        caller.fire(CallRequestFireCommand(CallRequestDto(name = "ivanova", id = me, type = CallRequestDto.TYPE_INVOCATION)))

        val ringing = withTimeout(TIMEOUT_MILLIS) { inbox.ringing.filterNotNull().first() }
        assertEquals(fixture.server.userId("ivanova"), ringing.id)
        assertEquals("Мария Иванова", ringing.name)
        // The route is pushed right after the call starts ringing.
        val navigator = fixture.koin.get<Navigator>()
        val opened = withTimeout(TIMEOUT_MILLIS) {
            while (navigator.backStack.isEmpty()) delay(10)
            navigator.backStack.last()
        }
        assertEquals(FeatureIncomingCallRoute(ringing.id, ringing.connectionId, ringing.name, ring = 1), opened)

        inbox.declineRinging()

        val refusal = withTimeout(TIMEOUT_MILLIS) { answer.await() }
        assertEquals(me, refusal.id)
        assertEquals(CallResponseDto.TYPE_REFUSE, refusal.type)
        withTimeout(TIMEOUT_MILLIS) { inbox.ringing.first { it == null } }
        assertFalse(inbox.needed.value)
    }
}
