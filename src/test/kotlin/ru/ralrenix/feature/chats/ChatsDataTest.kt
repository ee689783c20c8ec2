package ru.ralrenix.feature.chats

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus
import ru.ralrenix.feature.chats.api.model.OutgoingMessage
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.chats.impl.data.AttachmentFiles
import ru.ralrenix.feature.chats.impl.data.AttachmentSendResult
import ru.ralrenix.feature.chats.impl.data.AttachmentSender
import ru.ralrenix.feature.chats.network.ChatsRemoteDataSourceImpl
import ru.ralrenix.feature.chats.network.command.DeliveryMessagesFrameCommand
import ru.ralrenix.system.files.PickedFile
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

/**
 * The chats data path as the app's Koin modules build it, for the signed-in user, against the
 * replacement server; the other user is a second protocol client with its own remote data source.
 */
@RunWith(RobolectricTestRunner::class)
class ChatsDataTest {
    private val fixture = ServerFixture()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val peerId = fixture.server.userId("petrov")
    private val peer: ProtocolClient = fixture.peer("petrov")
    private val peerRemote = ChatsRemoteDataSourceImpl(peer, selfId = { peerId })
    private val peerFrames = Channel<ChatFrame>(Channel.UNLIMITED)

    @After
    fun close() {
        scope.cancel()
        peer.close()
        fixture.close()
    }

    private fun listenAsPeer() = runBlocking {
        scope.launch(start = CoroutineStart.UNDISPATCHED) { peerRemote.getFrames().collect(peerFrames::send) }
        peer.awaitSubscribed(DeliveryMessagesFrameCommand)
    }

    /** The next frame of the peer's for which [pick] gives a value. */
    private suspend fun <T : Any> peerReceives(pick: (ChatFrame) -> T?): T =
        withTimeout(TIMEOUT_MILLIS) {
            var found: T? = null
            while (found == null) found = pick(peerFrames.receive())
            found
        }

    private suspend fun peerSends(to: Long, text: String, at: Long): String {
        val guid = "peer-$at"
        peerRemote.send(OutgoingMessage(guid, ChatKey.dm(to), peerId, "Пётр Петров", text, at))
        return guid
    }

    private suspend fun ChatsRepository.awaitMessages(key: ChatKey, test: (List<ChatMessage>) -> Boolean) =
        withTimeout(TIMEOUT_MILLIS) { messages(key).first(test) }

    @Test
    fun `messages go both ways, are stored and end read`() = runBlocking<Unit> {
        listenAsPeer()
        val self = fixture.signIn("ivanova").userId
        val repository = fixture.koin.get<ChatsRepository>()
        val chat = ChatKey.dm(peerId)

        val incoming = peerSends(self, "Привет", at = 1)
        repository.awaitMessages(chat) { list -> list.any { it.guid == incoming && it.body == "Привет" } }
        repository.openConversation(chat)
        // Opening the chat reads it: the peer gets the read status of its message.
        peerReceives { f -> f.statusUpdates.firstOrNull { it.guid == incoming && it.status == MessageDeliveryStatus.Read } }

        repository.send(chat, "  Ответ  ")
        val received = peerReceives { f -> f.messages.firstOrNull { it.body == "Ответ" } }
        assertEquals(ChatKey.dm(self), received.chatKey)
        assertEquals(self, received.authorId)
        peerRemote.sendReadReceipts(listOf(received.guid))
        repository.awaitMessages(chat) { list ->
            list.any { it.guid == received.guid && it.deliveryStatus == MessageDeliveryStatus.Read }
        }
    }

    @Test
    fun `a history page arrives on opening and is stored`() = runBlocking<Unit> {
        val self = fixture.server.userId("ivanova")
        repeat(HISTORY) { peerSends(self, "Сообщение $it", at = it.toLong()) }
        fixture.signIn("ivanova")
        val repository = fixture.koin.get<ChatsRepository>()
        val chat = ChatKey.dm(peerId)
        // Sign-in syncs the newest message of each chat; opening pages back from it.
        repository.awaitMessages(chat) { it.size == 1 }
        repository.openConversation(chat)
        repository.awaitMessages(chat) { it.size == 1 + PAGE }
        assertTrue(withTimeout(TIMEOUT_MILLIS) { repository.history(chat).first { !it.isToppingUp } }.hasMore)
        repository.loadOlder(chat)
        repository.awaitMessages(chat) { it.size == HISTORY }
        assertFalse(withTimeout(TIMEOUT_MILLIS) { repository.history(chat).first { !it.hasMore } }.isLoadingOlder)
    }

    @Test
    fun `a reaction is set and removed on both sides`() = runBlocking<Unit> {
        listenAsPeer()
        val self = fixture.signIn("ivanova").userId
        val repository = fixture.koin.get<ChatsRepository>()
        val chat = ChatKey.dm(peerId)
        val target = peerSends(self, "Как дела?", at = 1)
        repository.awaitMessages(chat) { list -> list.any { it.guid == target } }

        repository.react(chat, target, "👍")
        val set = peerReceives { f -> f.reactions.firstOrNull() }
        assertEquals(
            listOf(target, self, "👍", false),
            listOf(set.reaction.messageGuid, set.reaction.userId, set.reaction.emoji, set.isRemoval),
        )
        withTimeout(TIMEOUT_MILLIS) { repository.reactions(chat).first { it.singleOrNull()?.emoji == "👍" } }

        // The reaction's guid carries the second it was sent in.
        delay(SECOND)
        repository.react(chat, target, "👍")
        assertTrue(peerReceives { f -> f.reactions.firstOrNull() }.isRemoval)
        withTimeout(TIMEOUT_MILLIS) { repository.reactions(chat).first { it.isEmpty() } }
    }

    @Test
    fun `an uploaded picture downloads as the same bytes`() = runBlocking<Unit> {
        fixture.signIn("ivanova")
        val bytes = ByteArray(300_000) { (it * 7 + it / 1000).toByte() }
        val sent = fixture.koin.get<AttachmentSender>().send(PickedFile("фото 1.png", "image/png", bytes)) {}
        val markdown = (sent as AttachmentSendResult.Ready).markdown
        val url = markdown.substringAfter("](").removeSuffix(")")
        assertEquals("![фото 1.png]($url)", markdown)
        assertArrayEquals(bytes, fixture.koin.get<AttachmentFiles>().bytes(url))
    }

    private companion object {
        const val HISTORY = 35
        const val PAGE = 30
        const val SECOND = 1_100L
    }
}
