/*
 * Runs ContactsLocalDataSource on the database started through Koin. It checks how contact updates
 * merge, how snapshots prune, how presence is stored, and how avatar bytes and hashes follow
 * updates. applyContacts with removeMissing = false merges only the fields an update carries,
 * while removeMissing = true treats the list as the full set of contacts.
 */
package ru.ralrenix.feature.contacts.database

import java.util.Base64
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.app.shared.database.SELF
import ru.ralrenix.app.shared.database.startDatabaseKoin
import ru.ralrenix.app.shared.database.stopDatabaseKoin
import ru.ralrenix.core.protocol.AvatarHashManifest
import ru.ralrenix.feature.contacts.api.datasource.ContactsLocalDataSource
import ru.ralrenix.feature.contacts.api.model.AvatarUpdate
import ru.ralrenix.feature.contacts.api.model.ContactPresence
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.api.model.ContactUpdate

@RunWith(RobolectricTestRunner::class)
class ContactsLocalStoreTest {
    private lateinit var koin: Koin
    /**
     * Looked up on each use, so it always comes from the Koin started in setUp.
     */
    private val local get() = koin.get<ContactsLocalDataSource>()

    @Before fun setUp() { koin = startDatabaseKoin() }

    @After fun tearDown() = stopDatabaseKoin()

    @Test
    fun partialUpdatesMergeAndSnapshotPrunes() = runBlocking {
        // First comes a full snapshot of two contacts. Then a partial update to contact 10 adds an
        // email and gives it folders 2 and 3.
        local.applyContacts(
            SELF,
            listOf(
                ContactUpdate(10, name = "Борис", login = "boris", phone = "1", groupIds = listOf(1)),
                ContactUpdate(11, name = "anna", login = "anna", phone = "2", groupIds = listOf(1, 2)),
            ),
            removeMissing = true,
        )
        local.applyContacts(SELF, listOf(ContactUpdate(10, email = "e", groupIds = listOf(2, 3))), removeMissing = false)
        var contacts = local.contacts.first()
        // Cyrillic names sort first.
        assertEquals(listOf(10L, 11L), contacts.map { it.id })
        // Name and phone set by the snapshot survive the partial update, which only added an
        // email.
        assertEquals(listOf("Борис", "1", "e"), contacts[0].let { listOf(it.name, it.phone, it.email) })
        // Group ids are replaced by the update's list rather than united with the old folder 1.
        assertEquals(setOf(2L, 3L), contacts[0].groupIds.toSet())
        assertEquals(setOf(1L, 2L), contacts[1].groupIds.toSet())

        // A snapshot drops contacts it lacks and clears the fields and folders it leaves out.
        local.applyContacts(SELF, listOf(ContactUpdate(11)), removeMissing = true)
        contacts = local.contacts.first()
        assertEquals(listOf(11L), contacts.map { it.id })
        // The name is kept even though the snapshot omits it, while the phone is cleared.
        assertEquals("anna", contacts[0].name)
        assertNull(contacts[0].phone)
        assertEquals(emptyList<Long>(), contacts[0].groupIds)
    }

    @Test
    fun presenceUpdatesStoredContactsAndReportsUnknownIds() = runBlocking {
        local.applyContacts(SELF, listOf(ContactUpdate(10, name = "b", login = "b")), removeMissing = true)
        // Presence for an id that is not stored, 99, is not saved, and its id is returned.
        val unknown = local.applyPresence(SELF, listOf(ContactPresence(10, ContactState.Online, 1000), ContactPresence(99, ContactState.Offline, 5)))
        assertEquals(listOf(99L), unknown)
        assertEquals(ContactState.Online to 1000L, local.contacts.first()[0].let { it.state to it.lastSeen })

        // No last-seen time keeps the stored one.
        local.applyPresence(SELF, listOf(ContactPresence(10, ContactState.Offline, null)))
        assertEquals(ContactState.Offline to 1000L, local.contacts.first()[0].let { it.state to it.lastSeen })
        // Marking presence unknown changes only the state and keeps lastSeen.
        local.markPresenceUnknown(SELF)
        assertEquals(ContactState.Unknown to 1000L, local.contacts.first()[0].let { it.state to it.lastSeen })
    }

    @Test
    fun avatarBytesAndHashesFollowTheUpdates() = runBlocking {
        val bytes = byteArrayOf(1, 2, 3)
        val hash = "a".repeat(64)
        // The avatar arrives as a data URL with a base64 body, and the stored bytes are the
        // decoded body.
        val payload = "data:image/png;base64," + Base64.getEncoder().encodeToString(bytes)
        local.applyContacts(SELF, listOf(ContactUpdate(10, name = "b", login = "b", avatar = AvatarUpdate.Replaced(payload), avatarHash = hash)), removeMissing = true)
        assertArrayEquals(bytes, local.avatar(10))
        assertEquals(hash, local.contacts.first()[0].avatarHash)
        // The avatar hash manifest reports the same hash that the store saved.
        assertEquals(mapOf(10L to hash), koin.get<AvatarHashManifest>().hashes(SELF))

        // A new hash without new pixels keeps the bytes.
        val newer = "b".repeat(64)
        local.applyContacts(SELF, listOf(ContactUpdate(10, avatarHash = newer)), removeMissing = false)
        assertArrayEquals(bytes, local.avatar(10))
        // avatarHashes now reports the newer hash.
        assertEquals(mapOf<Long, String?>(10L to newer), local.avatarHashes(SELF))

        local.applyContacts(SELF, listOf(ContactUpdate(10, avatar = AvatarUpdate.Cleared)), removeMissing = false)
        // Clearing the avatar removes both the bytes and the hash entry, leaving an empty map
        // rather than one holding a null.
        assertNull(local.avatar(10))
        assertEquals(emptyMap<Long, String?>(), local.avatarHashes(SELF))
    }
}
