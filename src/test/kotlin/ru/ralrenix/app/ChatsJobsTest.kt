/*
 * Covers the chat features end to end. The app is signed in as one user against the fixture's
 * server, and each Peer is a second user with its own protocol client and the project's
 * ChatsRemoteDataSourceImpl. Messages, receipts, reactions, typing and edits therefore travel both
 * ways in the real wire format. A peer collects its incoming chat frames into an unbounded channel
 * from the moment it is created, and tests wait on them with receives. After each test the shared
 * scope, every peer client and the app are closed.
 */
package ru.ralrenix.app

import android.app.Activity
import android.content.Intent
import android.content.ContentValues
import android.provider.MediaStore
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import java.io.ByteArrayInputStream
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_attachment_too_large
import ralrenix.feature.chats.impl.generated.resources.chat_edited
import ralrenix.feature.chats.impl.generated.resources.chat_retry
import ralrenix.feature.chats.impl.generated.resources.chat_typing_header
import ralrenix.feature.chats.impl.generated.resources.chat_unmute
import ru.ralrenix.feature.chats.api.datasource.ChatsLocalDataSource
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus.Delivered
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus.Failed
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus.Pending
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus.Read
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus.Sent
import ru.ralrenix.feature.chats.api.model.OutgoingMessage
import ru.ralrenix.feature.chats.api.model.ReplyTarget
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.chats.impl.presentation.ChatsFilter
import ru.ralrenix.feature.chats.impl.presentation.ChatsTestTags
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatTestTags
import ru.ralrenix.feature.chats.network.ChatsRemoteDataSourceImpl
import ru.ralrenix.feature.chats.network.command.DeliveryMessagesFrameCommand
import ru.ralrenix.feature.chats.network.command.SendMessagesFireCommand
import ru.ralrenix.feature.chats.network.dto.MessageDto
import ru.ralrenix.feature.chats.network.dto.SimpleTextPayload
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.testing.AppDriver

/**
 * The chats jobs from `AppActivity`, signed in as ivanova against the replacement server; the
 * other side is a second user's own protocol client driven through the project's chats commands.
 */
@RunWith(RobolectricTestRunner::class)
class ChatsJobsTest {
    /**
     * The empty rule launches nothing by itself; the activity starts when a test calls start,
     * startSignedIn or restart on app.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose)
    /**
     * With a supervisor job, one failing collector does not cancel the others. The scope is
     * cancelled in close.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val peers = mutableListOf<Peer>()
    /**
     * Both are getters, so the id and the repository are read from the current fixture on every
     * use, including after a restart.
     */
    private val self get() = app.fixture.server.userId("ivanova")
    private val repository get() = app.fixture.koin.get<ChatsRepository>()

    @After
    fun close() {
        // Shutdown order: the collectors' scope first, then every peer client, then the app.
        scope.cancel()
        peers.forEach { it.client.close() }
        app.close()
    }

    /** A second signed-in user: its own protocol client and the project's chats data source on it. */
    private inner class Peer(login: String) {
        val id = app.fixture.server.userId(login)
        /**
         * A peer registers itself in peers as it is built, so close can shut its client even when
         * the test fails.
         */
        val client = app.fixture.peer(login).also { peers += this }
        /**
         * The data source gets this peer's id as its own, and the messages it sends carry it as
         * their author.
         */
        val remote = ChatsRemoteDataSourceImpl(client, selfId = { id })
        /**
         * Unlimited capacity means the collector never suspends on send; frames wait until a test
         * pulls them with receives.
         */
        private val frames = Channel<ChatFrame>(Channel.UNLIMITED)
        /**
         * Counts this peer's sends. The count numbers each guid and is passed as the message's
         * numeric argument, so the second send of the peer with id 7 gets guid peer-7-2 and the
         * value 2.
         */
        private var sent = 0

        /**
         * The collector starts undispatched, so it is collecting before runBlocking moves on. The
         * constructor then returns only after the client reports its subscription to the
         * DeliveryMessagesFrameCommand.
         */
        init {
            runBlocking {
                scope.launch(start = CoroutineStart.UNDISPATCHED) { remote.getFrames().collect(frames::send) }
                client.awaitSubscribed(DeliveryMessagesFrameCommand)
            }
        }

        /**
         * Sends a direct message to the user with id to and returns its guid, which tests use to
         * find its bubble or its frames.
         */
        fun send(to: Long, text: String, replyTo: ReplyTarget? = null): String = runBlocking {
            val guid = "peer-$id-${++sent}"
            remote.send(OutgoingMessage(guid, ChatKey.dm(to), id, "", text, sent.toLong(), replyTo))
            guid
        }

        /** An edit (status 5) or a deletion (status 6) of its own message [guid] to [to]. */
        fun change(to: Long, guid: String, status: Int, text: String = "") = runBlocking {
            // An empty text gives an empty body, as a deletion sends. Otherwise the new text goes
            // in the message's text field as JSON SimpleTextPayload.
            val body = if (text.isEmpty()) "" else Json.encodeToString(SimpleTextPayload(message = text))
            client.fire(SendMessagesFireCommand(listOf(MessageDto(guid = guid, type = 1, status = status, text = body, contactId = to))))
        }

        /** The next frame for which [pick] gives a value. */
        fun <T : Any> receives(pick: (ChatFrame) -> T?): T {
            // Waits until a frame matches pick and returns what pick gave for it. Frames that do
            // not match are consumed on the way, so a later receives sees only frames that arrived
            // after them.
            var found: T? = null
            app.waitUntil {
                // Each poll drains the channel until a frame gives a value or the channel is
                // empty; break ends the drain when nothing is waiting.
                while (found == null) found = pick(frames.tryReceive().getOrNull() ?: break)
                found != null
            }
            return found!!
        }
    }

    /**
     * Polls until at least one node has the tag, then returns the single-node interaction; if
     * several nodes have the tag, later actions on it fail.
     */
    private fun await(tag: String): SemanticsNodeInteraction {
        app.waitUntil { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNodeWithTag(tag)
    }

    private fun awaitGone(tag: String) = app.waitUntil { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isEmpty() }

    /**
     * unmerged searches the unmerged semantics tree, where texts folded into a merged parent node
     * can still be found; substring matching lets a fragment of a longer text count.
     */
    private fun shown(text: String, unmerged: Boolean = false) =
        compose.onAllNodes(hasText(text, substring = true), unmerged).fetchSemanticsNodes().isNotEmpty()

    private fun string(res: StringResource) = runBlocking { getString(res) }

    private fun row(key: String) = ChatsTestTags.rowTag(key)

    /**
     * Scrolling the list to each row fails the test if a row is not in the list at all.
     */
    private fun rowsShown(vararg keys: String) = keys.forEach {
        compose.onNodeWithTag(ChatsTestTags.LIST).performScrollToNode(hasTestTag(row(it)))
    }

    private fun filter(f: ChatsFilter) = compose.onNodeWithTag(ChatsTestTags.filterTag(f)).performClick()

    /** Opens ivanova's chat with [peer] from the Chats tab. */
    private fun openChatWith(peer: Peer) {
        app.openTab(MainTab.Chats)
        await(row("dm:${peer.id}")).performClick()
        await(ChatTestTags.SCREEN)
    }

    /**
     * The first emission of the repository's flow for this direct chat: what the app currently
     * holds, which test 2 shows is not the whole history.
     */
    private fun messages(peer: Peer) = runBlocking { repository.messages(ChatKey.dm(peer.id)).first() }

    private fun send(text: String) {
        app.field(ChatTestTags.INPUT).performTextReplacement(text)
        await(ChatTestTags.SEND).performClick()
    }

    /** Opens the message actions of [guid] by a long press on its bubble. */
    private fun hold(guid: String) {
        compose.onNodeWithTag(ChatTestTags.bubbleTag(guid)).performTouchInput { longClick() }
        await(ChatTestTags.REACTION_SHEET)
    }

    @Test
    fun `1 the chats tab lists direct and meeting chats, filtered and searched`() {
        // Direct chat keys are dm: plus the peer's id, and meeting chats are conf: plus a name.
        // The conf rows are never created here, so they come from the server's starting data.
        val petrov = Peer("petrov")
        // The peer writes before the app starts, so its chat row must come from what the app loads
        // after sign-in.
        petrov.send(self, "Привет от Петра")
        app.startSignedIn("ivanova")
        app.openTab(MainTab.Chats)
        await(row("dm:${petrov.id}"))
        rowsShown("dm:${petrov.id}", "conf:planerka", "conf:retro")
        filter(ChatsFilter.Personal)
        // Personal hides the meeting chats and keeps the direct one; Groups below does the
        // reverse.
        compose.onAllNodesWithTag(row("conf:planerka")).assertCountEquals(0)
        rowsShown("dm:${petrov.id}")
        filter(ChatsFilter.Groups)
        compose.onAllNodesWithTag(row("dm:${petrov.id}")).assertCountEquals(0)
        rowsShown("conf:planerka", "conf:salesweekly")
        // Channels matches no chat, as its predicate says.
        filter(ChatsFilter.Channels)
        await(ChatsTestTags.EMPTY)
        filter(ChatsFilter.All)
        compose.onNodeWithTag(ChatsTestTags.SEARCH_OPEN).performClick()
        // The lowercase query differs in case from the text of the peer's greeting, so search must
        // ignore case; the second query matches nothing and shows the empty state.
        await(ChatsTestTags.SEARCH).performTextReplacement("петра")
        await(row("dm:${petrov.id}"))
        compose.onAllNodesWithTag(row("conf:planerka")).assertCountEquals(0)
        compose.onNodeWithTag(ChatsTestTags.SEARCH).performTextReplacement("нет такого")
        await(ChatsTestTags.EMPTY)
    }

    @Test
    fun `2 opening a chat shows the latest messages, older pages load upward, the peer sees them read`() {
        val petrov = Peer("petrov")
        // Forty messages are seeded, and the assertion below shows the oldest is not held right
        // after opening, so older messages need further pages.
        val guids = (1..HISTORY).map { petrov.send(self, "Сообщение $it") }
        app.startSignedIn("ivanova")
        openChatWith(petrov)
        await(ChatTestTags.bubbleTag(guids.last()))
        // Opening the chat must send a read receipt for the newest message, and the peer must
        // receive it with status Read.
        petrov.receives { f -> f.statusUpdates.firstOrNull { it.guid == guids.last() && it.status == Read } }
        assertTrue(messages(petrov).none { it.guid == guids.first() })
        // Each poll swipes down on the feed once more, so several swipes may be needed before the
        // oldest bubble exists.
        app.waitUntil {
            compose.onNodeWithTag(ChatTestTags.FEED).performTouchInput { swipeDown() }
            compose.onAllNodesWithTag(ChatTestTags.bubbleTag(guids.first())).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun `3 a text goes to the peer, its ticks run from sending to read, a failed send is retried`() {
        val first = Peer("petrov")
        // The first client writes once so the chat row exists, then disconnects. A second Peer for
        // the same login is created later to receive the reply.
        first.send(self, "Привет")
        runBlocking { first.client.disconnect() }
        app.startSignedIn("ivanova")
        openChatWith(first)
        // A freshly opened chat shows no send button.
        compose.onAllNodesWithTag(ChatTestTags.SEND).assertCountEquals(0)
        // A whitespace-only text must not become a message: the history checked below holds only
        // the peer's greeting and the reply, two messages in all.
        send("   ")
        val statuses = mutableListOf<MessageDeliveryStatus>()
        // Records each change of the reply's delivery status and skips repeats, so the list is the
        // sequence of distinct states.
        scope.launch {
            repository.messages(ChatKey.dm(first.id)).collect { list ->
                val status = list.firstOrNull { it.body == "Ответ" }?.deliveryStatus
                if (status != null && status != statuses.lastOrNull()) statuses += status
            }
        }
        // Sent while the wire is down, it waits as sending and goes out once the app is back.
        app.fixture.server.dropConnections(self)
        send("Ответ")
        app.waitUntil { statuses.lastOrNull() == Sent }
        val petrov = Peer("petrov")
        // The new peer asks for the latest message in each chat, which is how it gets a reply sent
        // before it connected. Once the peer has it, the app's status must reach Delivered, and
        // after the read receipt it must reach Read.
        runBlocking { petrov.remote.requestLatestPerChat() }
        val received = petrov.receives { f -> f.messages.firstOrNull { it.body == "Ответ" } }
        app.waitUntil { statuses.lastOrNull() == Delivered }
        runBlocking { petrov.remote.sendReadReceipts(listOf(received.guid)) }
        app.waitUntil { statuses.lastOrNull() == Read }
        // The whole path must be exactly these four states, in order, with none skipped or
        // repeated.
        assertEquals(listOf(Pending, Sent, Delivered, Read), statuses)
        assertEquals(2, messages(petrov).size)

        // The trust barrier holds a send until the wire is back, so a failed one comes only from a
        // race with the transport: its row is left so here, and a tap on the bubble sends it again.
        runBlocking { app.fixture.koin.get<ChatsLocalDataSource>().markOutboxFailed(received.guid, self, "") }
        app.waitUntil { shown(string(Res.string.chat_retry)) }
        compose.onNodeWithTag(ChatTestTags.bubbleTag(received.guid)).performClick()
        app.waitUntil { statuses.takeLast(2) == listOf(Failed, Read) && !shown(string(Res.string.chat_retry)) }
    }

    private fun quoteShown(text: String) = app.waitUntil {
        compose.onAllNodes(hasTestTag(ChatTestTags.QUOTE_TEXT) and hasText(text), useUnmergedTree = true)
            .fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun `4 a reply carries its quote to the peer, and the peer's reply shows its quote`() {
        val petrov = Peer("petrov")
        val question = petrov.send(self, "Вопрос")
        app.startSignedIn("ivanova")
        openChatWith(petrov)
        await(ChatTestTags.bubbleTag(question))
        // A long press opens the action sheet, and Reply fills the reply bar with the quoted text.
        hold(question)
        compose.onNodeWithTag(ChatTestTags.SHEET_REPLY).performClick()
        await(ChatTestTags.REPLY_BAR_TEXT).assertTextEquals("Вопрос")
        send("Ответ")
        val answer = petrov.receives { f -> f.messages.firstOrNull { it.body == "Ответ" } }
        // The reply that reaches the peer carries the guid and text of the quoted question.
        assertEquals(listOf(question, "Вопрос"), listOf(answer.replyTo?.guid, answer.replyTo?.text))
        quoteShown("Вопрос")
        // After sending, the app shows the quote inside the sent bubble and closes the reply bar.
        awaitGone(ChatTestTags.REPLY_BAR)

        // The peer's answer quotes the reply, using the fields of the received message, and the
        // app must show that quote as well.
        petrov.send(self, "Понял", ReplyTarget(answer.guid, self, answer.authorName, answer.body, answer.dt))
        quoteShown("Ответ")
    }

    @Test
    fun `5 a reaction is set and taken back on both sides`() {
        val petrov = Peer("petrov")
        val target = petrov.send(self, "Как дела?")
        app.startSignedIn("ivanova")
        openChatWith(petrov)
        await(ChatTestTags.bubbleTag(target))
        hold(target)
        // The same reaction tag is also used by the chip under the bubble, which is clicked below.
        // The ancestor check picks the like inside the sheet's full reaction set.
        compose.onNode(
            hasTestTag(ChatTestTags.reactionTag(LIKE)) and hasAnyAncestor(hasTestTag(ChatTestTags.REACTION_ALL)),
            useUnmergedTree = true,
        ).performClick()
        val set = petrov.receives { f -> f.reactions.firstOrNull() }
        // The peer gets a reaction frame that names the target message, this user and the like,
        // and is not a removal.
        assertEquals(listOf(target, self, LIKE, false), set.reaction.run { listOf(messageGuid, userId, emoji, set.isRemoval) })
        // A tap on the chip takes it back, within the second that the reaction's guid carries.
        await(ChatTestTags.reactionTag(LIKE)).performClick()
        assertTrue(petrov.receives { f -> f.reactions.firstOrNull() }.isRemoval)
        awaitGone(ChatTestTags.reactionTag(LIKE))

        // From the peer's side, the chat is the direct chat keyed by this user's id.
        val chat = ChatKey.dm(self)
        runBlocking { petrov.remote.sendReaction(chat, target, FIRE, remove = false, petrov.id, NAME) }
        await(ChatTestTags.reactionTag(FIRE))
        runBlocking { petrov.remote.sendReaction(chat, target, FIRE, remove = true, petrov.id, NAME) }
        awaitGone(ChatTestTags.reactionTag(FIRE))
    }

    @Test
    fun `6 typing shows on the other side and stops`() {
        val petrov = Peer("petrov")
        petrov.send(self, "Привет")
        app.startSignedIn("ivanova")
        openChatWith(petrov)
        // Typing into the input must reach the peer as an active typing frame with this user as
        // author, and clearing the input must send an inactive one.
        app.field(ChatTestTags.INPUT).performTextReplacement("Пиш")
        assertEquals(self, petrov.receives { f -> f.typing.firstOrNull { it.isActive } }.authorId)
        app.field(ChatTestTags.INPUT).performTextReplacement("")
        petrov.receives { f -> f.typing.firstOrNull { !it.isActive } }

        val typing = string(Res.string.chat_typing_header)
        // The reverse direction: the peer's typing state shows and then hides the typing header in
        // the open chat.
        runBlocking { petrov.remote.sendTyping(ChatKey.dm(self), petrov.id, NAME, isActive = true) }
        app.waitUntil { shown(typing) }
        runBlocking { petrov.remote.sendTyping(ChatKey.dm(self), petrov.id, NAME, isActive = false) }
        app.waitUntil { !shown(typing) }
    }

    @Test
    fun `7 a picked picture uploads, reaches the peer and opens, a file too large is refused`() {
        val petrov = Peer("petrov")
        petrov.send(self, "Пришли фото")
        // start returns the activity scenario, which pick needs to answer the picker, so sign-in
        // is done by hand here.
        val scenario = app.start()
        app.signIn("ivanova")
        await("main_screen")
        openChatWith(petrov)
        /** Taps the clip and answers the system picker with a picture of the device's gallery. */
        fun pick(name: String, bytes: ByteArray) {
            await("chat_attach").performClick()
            scenario.onActivity { activity ->
                val resolver = activity.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                }
                // The picture is inserted into the shadow MediaStore with a display name and PNG
                // type, and its bytes are registered on the resolver, so the app's read gets
                // exactly these bytes.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                shadowOf(resolver).registerInputStream(uri, ByteArrayInputStream(bytes))
                // The launch that the clip tap started is taken from the shadow activity and
                // answered with RESULT_OK and the uri.
                val asked = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
            }
        }
        pick("photo.png", PNG)
        // The peer receives a markdown image body, ![photo.png](url). The url's last segment is
        // the blob id in the server's storage, and that blob's bytes must equal the picked PNG.
        val picture = petrov.receives { f -> f.messages.firstOrNull { it.body.startsWith("![photo.png](") } }
        val url = picture.body.substringAfter("](").removeSuffix(")")
        assertArrayEquals(PNG, app.fixture.server.hub.storage.blob(url.substringAfterLast('/'))!!.bytes)
        // The bubble's picture is downloaded; once it is shown, a tap opens it in the viewer.
        val opened = hasContentDescription("photo.png") and hasAnyAncestor(hasTestTag(ChatTestTags.VIEWER))
        // The tap runs inside runCatching because the attachment node may not exist yet while the
        // picture downloads. The loop ends once the viewer shows the picture.
        app.waitUntil {
            runCatching { compose.onNodeWithTag(ChatTestTags.attachmentTag(url)).performScrollTo().performClick() }
            compose.onAllNodes(opened).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithTag(ChatTestTags.VIEWER_CLOSE).performClick()

        // One byte over 25 MiB, 26214401 bytes, must be refused with the too-large error.
        pick("big.png", ByteArray(25 * 1024 * 1024 + 1))
        await(ChatTestTags.ATTACHMENT_ERROR)
        app.waitUntil { shown(string(Res.string.chat_attachment_too_large)) }
    }

    @Test
    fun `8 a muted chat stays muted after a restart`() {
        val petrov = Peer("petrov")
        petrov.send(self, "Привет")
        app.startSignedIn("ivanova")
        openChatWith(petrov)
        await(ChatTestTags.MORE).performClick()
        await(ChatTestTags.MUTE).performClick()
        val chat = ChatKey.dm(petrov.id)
        // The mute is awaited in the repository before the restart, so the restart checks the
        // stored state rather than a pending change.
        app.waitUntil { repository.chats.value.single { it.key == chat }.muted }
        app.restart()
        await("main_screen")
        openChatWith(petrov)
        await(ChatTestTags.MORE).performClick()
        // After the restart the menu offers Unmute, and the repository still has the chat muted.
        await(ChatTestTags.MUTE).assertTextEquals(string(Res.string.chat_unmute))
        assertTrue(repository.chats.value.single { it.key == chat }.muted)
    }

    @Test
    fun `9 a message the peer edits or deletes shows edited or goes`() {
        val petrov = Peer("petrov")
        val edited = petrov.send(self, "Черновик")
        val deleted = petrov.send(self, "Лишнее")
        app.startSignedIn("ivanova")
        openChatWith(petrov)
        // The later bubble is awaited so both messages are shown before the peer changes them.
        await(ChatTestTags.bubbleTag(deleted))
        petrov.change(self, edited, status = 5, text = "Исправлено")
        // The edited bubble must show the new text and the edited mark; both are searched in the
        // unmerged tree.
        app.waitUntil { shown("Исправлено", unmerged = true) && shown(string(Res.string.chat_edited), unmerged = true) }
        petrov.change(self, deleted, status = 6)
        awaitGone(ChatTestTags.bubbleTag(deleted))
    }

    @Test
    fun `10 a user who writes and is no contact is added to the contacts`() {
        // A user who is not yet a contact writes first; after sign-in, the contacts search must
        // find that person.
        val smirnova = Peer("smirnova")
        smirnova.send(self, "Здравствуйте, я новенькая")
        app.startSignedIn("ivanova")
        app.openTab(MainTab.Contacts)
        compose.onNodeWithTag(ContactsTestTags.SEARCH_OPEN).performClick()
        await(ContactsTestTags.SEARCH).performTextReplacement("Смирнова")
        await(ContactsTestTags.personTag(smirnova.id))
    }

    @Test
    fun `11 the contact card shows the person, shared meetings and buttons, Write opens the chat`() {
        val petrov = app.fixture.server.userId("petrov")
        app.startSignedIn("ivanova")
        app.openTab(MainTab.Contacts)
        compose.onNodeWithTag(ContactsTestTags.SEARCH_OPEN).performClick()
        await(ContactsTestTags.SEARCH).performTextReplacement("Петров")
        await(ContactsTestTags.personTag(petrov))
        // Several nodes can carry the person's tag, so the first one is clicked.
        compose.onAllNodesWithTag(ContactsTestTags.personTag(petrov))[0].performClick()
        await(ContactsTestTags.CARD)
        app.waitUntil { shown("Пётр Петров") && shown("Разработчик") }
        // The card must list the shared meetings planerka and retro but not salesweekly, and show
        // both call buttons.
        listOf("planerka", "retro").forEach { await(ContactsTestTags.cardMeetingTag(it)).performScrollTo() }
        compose.onAllNodesWithTag(ContactsTestTags.cardMeetingTag("salesweekly")).assertCountEquals(0)
        listOf(ContactsTestTags.CARD_CALL, ContactsTestTags.CARD_CALL_VIDEO).forEach { await(it) }
        // Write must open the chat screen, and the chat must show the person's name.
        await(ContactsTestTags.CARD_WRITE).performScrollTo().performClick()
        await(ChatTestTags.SCREEN)
        app.waitUntil { shown("Пётр Петров") }
    }

    /**
     * HISTORY is how many messages test 2 seeds. PNG is the picture test 7 picks, whose bytes must
     * reach the server's storage unchanged.
     */
    private companion object {
        const val NAME = "Пётр Петров"
        const val LIKE = "👍"
        const val FIRE = "🔥"
        const val HISTORY = 40

        /** A 16×16 PNG (the seed's avatar of ivanova). */
        val PNG: ByteArray = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOwqr5KEmIY1TCqYfhqAADbVooQwpxUpAAAAABJRU5ErkJggg==",
        )
    }
}
