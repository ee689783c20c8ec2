/*
 * Checks the profile editor's two refusals against the replacement server. A save with no
 * signed-in session gives NotSignedIn, and a blank name gives EmptyName once a user is signed in
 * and its own contact is stored. The editor and contacts come from the Koin graph that
 * ServerFixture reaches, and the fixture is closed after every test.
 */
package ru.ralrenix.feature.profile

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.profile.impl.data.ProfileEditor
import ru.ralrenix.feature.profile.impl.data.ProfileSaveResult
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
        // Returns only after a contacts list holding the signed-in id has been emitted, and throws
        // a timeout after TIMEOUT_MILLIS (10 000 ms) if none comes.
        withTimeout(TIMEOUT_MILLIS) { contacts.contacts.first { list -> list.any { it.id == me } } }
        return me
    }

    @Test
    fun `a save is refused signed out and with a blank name`() = runBlocking {
        suspend fun save(name: String) = editor.save(name, "", "", "", "", null)
        assertEquals(ProfileSaveResult.NotSignedIn, save("Мария"))
        signedIn("ivanova")
        // A name of two spaces counts as blank, so this save gives EmptyName.
        assertEquals(ProfileSaveResult.EmptyName, save("  "))
    }
}
