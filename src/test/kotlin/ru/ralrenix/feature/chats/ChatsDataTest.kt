/*
 * Signs in through `ServerFixture` and goes through the chats attachment path as the app's Koin
 * modules build it. A 300 000-byte picture is sent through `AttachmentSender` and must come back
 * as a Markdown image link named after the file. Downloading that link through `AttachmentFiles`
 * must return the same bytes.
 */
package ru.ralrenix.feature.chats

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.chats.impl.data.AttachmentFiles
import ru.ralrenix.feature.chats.impl.data.AttachmentSendResult
import ru.ralrenix.feature.chats.impl.data.AttachmentSender
import ru.ralrenix.system.files.PickedFile
import ru.ralrenix.testing.ServerFixture

/**
 * The chats data path as the app's Koin modules build it, for the signed-in user, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class ChatsDataTest {
    private val fixture = ServerFixture()

    @After
    fun close() = fixture.close()

    @Test
    fun `an uploaded picture downloads as the same bytes`() = runBlocking<Unit> {
        fixture.signIn("ivanova")
        // The byte pattern changes with the index, so a shifted or cut-off download would not
        // compare equal.
        val bytes = ByteArray(300_000) { (it * 7 + it / 1000).toByte() }
        // The empty lambda ignores progress reports.
        val sent = fixture.koin.get<AttachmentSender>().send(PickedFile("фото 1.png", "image/png", bytes)) {}
        val markdown = (sent as AttachmentSendResult.Ready).markdown
        // Takes the URL from between `](` and the closing bracket; the assertion that follows then
        // checks the whole link form.
        val url = markdown.substringAfter("](").removeSuffix(")")
        assertEquals("![фото 1.png]($url)", markdown)
        assertArrayEquals(bytes, fixture.koin.get<AttachmentFiles>().bytes(url))
    }
}
