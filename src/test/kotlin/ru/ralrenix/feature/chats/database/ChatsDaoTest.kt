/*
 * Tests the chats database through a fresh Koin context for each test. `ChatsDao.applyFrame` has
 * to keep unread counts, read watermarks, previews, status updates, deletions and reactions right
 * across snapshot and live frames. `ChatsLocalDataSource` has to record a gap when a snapshot
 * lands above stored history, and close it when a history page reaches the stored messages.
 * Helpers build the entities and models with fixed peer and text values.
 */
package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.app.shared.database.SELF
import ru.ralrenix.app.shared.database.startDatabaseKoin
import ru.ralrenix.app.shared.database.stopDatabaseKoin
import ru.ralrenix.feature.chats.api.datasource.ChatsLocalDataSource
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatHistoryPage
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.FrameOrigin
import ru.ralrenix.feature.chats.api.model.HistoryCursor
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus

@RunWith(RobolectricTestRunner::class)
class ChatsDaoTest {
    private lateinit var koin: Koin
    /**
     * Looked up on every use, because each test replaces the Koin context.
     */
    private val dao get() = koin.get<ChatsDao>()
    private val peer = ChatKey.dm(PEER)

    @Before fun setUp() { koin = startDatabaseKoin() }

    @After fun tearDown() = stopDatabaseKoin()

    @Test
    fun frameKeepsUnreadCountsWatermarksAndPreviews() = runBlocking {
        // A snapshot marks a first-seen chat read up to its newest message.
        dao.applyFrame(SELF, listOf(row("a", PEER, 100), row("b", SELF, 110)), listOf(chat(peer)), true, emptyList(), emptyList())
        var chat = dao.chat(SELF, peer.raw)!!
        assertEquals(0, chat.unreadCount)
        assertEquals(110L to "b", chat.readWatermarkDt to chat.readWatermarkGuid)

        // Live: the known chat counts new incoming messages, not own ones; a first-seen chat is not
        // marked read.
        val other = ChatKey.dm(3)
        // A reaction on message c with dt 5; later removals are compared against this stored dt.
        val reaction = MessageReactionEntity(SELF, "c", PEER, peer.raw, "+", 5)
        dao.applyFrame(
            SELF,
            listOf(row("c", PEER, 120), row("d", PEER, 130), row("f", SELF, 115), row("e", 3, 90, other)),
            listOf(chat(peer), chat(other)),
            false,
            listOf(StatusUpdateRow("b", "Read", true), StatusUpdateRow("gone", "Read", false)),
            emptyList(),
            listOf(reaction to false),
        )
        chat = dao.chat(SELF, peer.raw)!!
        // c at 120 and d at 130 are incoming and above the watermark, so they count; f is the
        // user's own message and does not.
        assertEquals(2, chat.unreadCount)
        assertEquals("d", chat.lastMessageGuid)
        // The first-seen chat is not marked read, so its one incoming message counts.
        assertEquals(1, dao.chat(SELF, other.raw)!!.unreadCount)
        val b = dao.message(SELF, "b")!!
        // The update for b sets its status and edit flag; "gone" matches no row and changes
        // nothing.
        assertEquals("Read" to true, b.deliveryStatus to b.isEdited)

        // Deleting the newest message moves the preview back; an older removal loses to the stored reaction.
        dao.applyFrame(SELF, emptyList(), emptyList(), false, emptyList(), listOf("d"), listOf(reaction.copy(dt = 3) to true))
        chat = dao.chat(SELF, peer.raw)!!
        // Only c remains unread once d is deleted.
        assertEquals(1, chat.unreadCount)
        assertEquals("c" to "text c", chat.lastMessageGuid to chat.lastMessagePreview)
        assertNotNull(dao.reaction(SELF, "c", PEER))

        // Marking the chat read moves the watermark to its newest message, c at 120, and clears
        // the count.
        dao.markRead(SELF, peer.raw)
        chat = dao.chat(SELF, peer.raw)!!
        assertEquals(0, chat.unreadCount)
        assertEquals(120L to "c", chat.readWatermarkDt to chat.readWatermarkGuid)
        // Chats with unread messages come first.
        assertEquals(listOf(other.raw, peer.raw), dao.chats(SELF).first().map { it.chat.chatKey })
    }

    @Test
    fun snapshotOverHistoryMarksGapAndJoiningPageClearsIt() = runBlocking {
        val local = koin.get<ChatsLocalDataSource>()
        // With nothing stored, the server watermark is 0.
        assertEquals(0L, local.serverWatermark(SELF))
        local.applyFrame(frame(message("m1", 100), message("m2", 200)), SELF)

        // New messages over stored history leave a hole between them.
        local.applyFrame(frame(message("m8", 400), message("m9", 500)), SELF, FrameOrigin.SnapshotOverHistory)
        assertTrue(local.hasGap(peer, SELF))
        // The cursor points at the oldest message of the new block, m8 at 400, where history
        // loading has to continue.
        assertEquals(HistoryCursor(400, "m8"), local.historyCursor(peer, SELF))
        // The watermark follows the newest message, m9 at 500.
        assertEquals(500L, local.serverWatermark(SELF))

        // A page that reaches stored messages closes the hole, though the server has more.
        val page = ChatHistoryPage(peer, "r1", 2, 10, hasMore = true, lastDt = 150, lastGuid = "m5")
        // The page includes m2, which is already stored, so it joins the two blocks; `hasMore`
        // does not stop the gap from closing.
        local.applyFrame(frame(message("m5", 150), message("m2", 200), page = page), SELF)
        assertFalse(local.hasGap(peer, SELF))
        // The cursor moves to the page's oldest message, m5 at 150.
        assertEquals(HistoryCursor(150, "m5"), local.historyCursor(peer, SELF))
        // The messages come back ordered by time across both blocks.
        assertEquals(listOf("m1", "m5", "m2", "m8", "m9"), local.messages(peer, SELF).first().map { it.guid })
        assertEquals(listOf(peer), local.getChats().first().map { it.key })
    }

    /**
     * Uses dt for both timestamps and `text <guid>` as the body, which is where the expected
     * preview "text c" comes from.
     */
    private fun row(guid: String, author: Long, dt: Long, key: ChatKey = peer) =
        MessageEntity(SELF, guid, key.raw, author, "A$author", 1, "Delivered", false, dt, dt, true, "text $guid", outboxState = null, outboxAttempts = 0, outboxError = null)

    /**
     * A bare chat row for the given key, with every optional field empty and zero unread.
     */
    private fun chat(key: ChatKey) = ChatEntity(SELF, key.raw, key.kind.name, key.contactId, null, "", null, null, null, null, 0, null, null, null, null, false, false)

    private fun message(guid: String, dt: Long) =
        ChatMessage(guid, peer, PEER, "Peer", ChatMessage.TYPE_TEXT, MessageDeliveryStatus.Delivered, false, dt, dt, true, "text $guid", "Peer")

    private fun frame(vararg messages: ChatMessage, page: ChatHistoryPage? = null) =
        ChatFrame(messages.toList(), emptyList(), emptyList(), emptyList(), emptyList(), page, emptyList())

    private companion object {
        // The peer's contact id; the second chat uses contact 3.
        const val PEER = 2L
    }
}
