package ru.ralrenix.feature.contacts

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.datasource.ContactsLocalDataSource
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.api.model.PrivateGroupResult
import ru.ralrenix.feature.contacts.impl.data.PrivateGroupCreator
import ru.ralrenix.feature.contacts.impl.presentation.isInviteGroup
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

@RunWith(RobolectricTestRunner::class)
class ContactsDataTest {
    private val fixture = ServerFixture()
    private val server = fixture.server
    private val contacts = fixture.koin.get<ContactsDataSource>()

    @After
    fun close() {
        fixture.close()
    }

    private fun id(login: String) = server.userId(login)

    @Test
    fun `signing in stores the seeded contacts, groups and avatars`() = runBlocking {
        fixture.signIn("ivanova")
        withTimeout(TIMEOUT_MILLIS) {
            val people = contacts.contacts.first { it.size >= 5 }
            assertEquals(listOf("ivanova", "petrov", "sidorova", "kozlov", "orlov").map(::id).toSet(), people.map { it.id }.toSet())
            val petrov = people.first { it.id == id("petrov") }
            assertEquals("Разработчик", petrov.position)
            assertEquals(listOf(1L, 2L), petrov.groupIds.sorted())
            assertEquals(ContactState.Online, people.first { it.id == id("ivanova") }.state)
            assertEquals(ContactState.Offline, petrov.state)
            val groups = contacts.groups.first { it.size == 3 }
            assertEquals(1L, groups.first { it.tag == "dev" }.parentId)
        }
        assertNotNull(contacts.avatar(id("sidorova")))
        assertNull(contacts.avatar(id("petrov")))
        // The stored hashes are the server's, so asking again does not send the pictures anew.
        val hashes = fixture.koin.get<ContactsLocalDataSource>().avatarHashes(id("ivanova"))
        assertEquals(setOf(id("ivanova"), id("sidorova")), hashes.filterValues { it != null }.keys)
    }

    @Test
    fun `a second user signing in and out changes presence`() = runBlocking {
        fixture.signIn("ivanova")
        withTimeout(TIMEOUT_MILLIS) { contacts.contacts.first { it.size >= 5 } }
        val peer = fixture.peer("petrov")
        withTimeout(TIMEOUT_MILLIS) {
            contacts.contacts.first { list -> list.any { it.id == id("petrov") && it.state == ContactState.Online } }
        }
        peer.disconnect()
        val gone = withTimeout(TIMEOUT_MILLIS) {
            contacts.contacts.first { list -> list.any { it.id == id("petrov") && it.state == ContactState.Offline } }
        }
        assertNotNull(gone.first { it.id == id("petrov") }.lastSeen)
    }

    @Test
    fun `creating a private group lists it as the owner's invite group`() = runBlocking {
        val me = fixture.signIn("ivanova").userId
        val creator = fixture.koin.get<PrivateGroupCreator>()
        val created = creator.createPrivateGroup("Моя группа", "mine1")
        assertEquals("mine1", (created as PrivateGroupResult.Created).tag)
        val group = withTimeout(TIMEOUT_MILLIS) { contacts.groups.first { list -> list.any { it.tag == "mine1" } } }
            .first { it.tag == "mine1" }
        assertEquals(created.groupId, group.id)
        assertEquals(me, group.ownerId)
        assertTrue(group.isInviteGroup())
        assertEquals(PrivateGroupResult.DuplicateTag, creator.createPrivateGroup("Другая", "mine1"))
        assertEquals(PrivateGroupResult.NotAllowed, creator.createPrivateGroup("Третья", "Bad tag"))
    }
}
