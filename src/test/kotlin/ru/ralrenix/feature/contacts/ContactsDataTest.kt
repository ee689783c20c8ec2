/*
 * Runs the contacts data source and the private group creator against a test server fixture under
 * Robolectric. It checks that presence changes when a second user connects and disconnects, and
 * that group creation is refused for taken or bad tags. Presence checks wait on the contacts flow
 * under a timeout instead of reading it once, because changes arrive some time after the actions
 * that cause them.
 */
package ru.ralrenix.feature.contacts

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.api.model.PrivateGroupResult
import ru.ralrenix.feature.contacts.impl.data.PrivateGroupCreator
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

@RunWith(RobolectricTestRunner::class)
class ContactsDataTest {
    /**
     * Each test instance builds its own fixture, and the After method closes it.
     */
    private val fixture = ServerFixture()
    private val server = fixture.server
    private val contacts = fixture.koin.get<ContactsDataSource>()

    @After
    fun close() {
        fixture.close()
    }

    private fun id(login: String) = server.userId(login)

    @Test
    fun `a second user signing in and out changes presence`() = runBlocking {
        fixture.signIn("ivanova")
        // Waits until the initial contact list has loaded at least five entries before bringing
        // the peer online, so the Online state is observed as a change.
        withTimeout(TIMEOUT_MILLIS) { contacts.contacts.first { it.size >= 5 } }
        val peer = fixture.peer("petrov")
        withTimeout(TIMEOUT_MILLIS) {
            contacts.contacts.first { list -> list.any { it.id == id("petrov") && it.state == ContactState.Online } }
        }
        // After disconnecting, the peer must turn Offline and carry a lastSeen time.
        peer.disconnect()
        val gone = withTimeout(TIMEOUT_MILLIS) {
            contacts.contacts.first { list -> list.any { it.id == id("petrov") && it.state == ContactState.Offline } }
        }
        assertNotNull(gone.first { it.id == id("petrov") }.lastSeen)
    }

    @Test
    fun `a private group with a taken or a bad tag is refused`() = runBlocking {
        fixture.signIn("ivanova")
        val creator = fixture.koin.get<PrivateGroupCreator>()
        // dev is a tag the fixture server already holds, so it gives DuplicateTag. A tag with a
        // space and an upper-case letter is refused as NotAllowed.
        assertEquals(PrivateGroupResult.DuplicateTag, creator.createPrivateGroup("Другая", "dev"))
        assertEquals(PrivateGroupResult.NotAllowed, creator.createPrivateGroup("Третья", "Bad tag"))
    }
}
