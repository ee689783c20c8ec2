package ru.ralrenix.feature.profile

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.network.ContactsRemoteDataSourceImpl
import ru.ralrenix.feature.contacts.network.push.ContactListPushCommand
import ru.ralrenix.feature.profile.impl.data.ProfileEditor
import ru.ralrenix.feature.profile.impl.data.ProfileSaveResult
import ru.ralrenix.feature.profile.impl.di.featureProfileModule
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

/** The profile editor as `featureProfileModule` builds it, on the app's contacts, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val fixture = ServerFixture()
    private val contacts = fixture.koin.get<ContactsDataSource>()
    private val editor = fixture.koin.get<ProfileEditor>()

    @After
    fun close() {
        fixture.close()
    }

    /** Signs [login] in and waits until the own contact is stored. */
    private suspend fun signedIn(login: String): Long {
        val me = fixture.signIn(login).userId
        withTimeout(TIMEOUT_MILLIS) { contacts.contacts.first { list -> list.any { it.id == me } } }
        return me
    }

    @Test
    fun `a saved profile changes the user on the server and in other users' lists`() = runBlocking {
        val me = signedIn("ivanova")
        assertEquals("Мария Иванова", editor.me()!!.name)
        val peer = fixture.peer("petrov")
        val seenByPeer = async {
            ContactsRemoteDataSourceImpl(peer).frames.first { frame -> frame.contacts.any { it.id == me } }
        }
        peer.awaitSubscribed(ContactListPushCommand)

        val saved = editor.save(" Мария Иванова ", "Директор", "+7 900 100-10-09", "maria@example.ru", "О себе", null)

        assertEquals(ProfileSaveResult.Saved, saved)
        val entry = withTimeout(TIMEOUT_MILLIS) { seenByPeer.await() }.contacts.first { it.id == me }
        assertEquals(listOf("Мария Иванова", "Директор", "+7 900 100-10-09", "maria@example.ru", "О себе"),
            listOf(entry.name, entry.position, entry.phone, entry.email, entry.bio))
        withTimeout(TIMEOUT_MILLIS) { contacts.contacts.first { list -> list.any { it.id == me && it.position == "Директор" } } }
        peer.close()
    }

    @Test
    fun `a save is refused signed out, with a blank name and with another user's name`() = runBlocking {
        suspend fun save(name: String) = editor.save(name, "", "", "", "", null)
        assertEquals(ProfileSaveResult.NotSignedIn, save("Мария"))
        signedIn("ivanova")
        assertEquals(ProfileSaveResult.EmptyName, save("  "))
        // The server compares names ignoring case.
        assertEquals(ProfileSaveResult.NameTaken, save("пётр петров"))
        assertEquals("Мария Иванова", editor.me()!!.name)
    }
}
