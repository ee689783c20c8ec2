/*
 * Decodes delivery frames written as JSON text into DeliveryFrameDto with a lenient decoder, then
 * runs MessageClassifier on them and checks where each item ends up. An item can become a chat
 * message, a status update, a deletion, a typing event or a reaction, or be recorded as a dropped
 * service type, and the frame can also carry an optional history page. Every frame is classified
 * against the own user id SELF. That id decides whether a direct message counts as own or
 * incoming.
 */
package ru.ralrenix.feature.chats.network.mapper

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.ralrenix.feature.chats.api.model.ChatHistoryPage
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus
import ru.ralrenix.feature.chats.api.model.MessageStatusUpdate
import ru.ralrenix.feature.chats.api.model.ReplyTarget
import ru.ralrenix.feature.chats.network.dto.DeliveryFrameDto

class MessageClassifierTest {

    /**
     * ignoreUnknownKeys lets frames carry fields the DTO does not declare. isLenient relaxes the
     * JSON syntax rules, so these settings decide which frames reach the classifier at all.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val classifier = MessageClassifier()

    /**
     * Decoding happens before classifying, so a malformed frame fails in the decoder and the
     * classifier never sees it. selfId defaults to SELF, which is 3.
     */
    private fun classify(frame: String, selfId: Long = SELF) =
        classifier.classify(json.decodeFromString(DeliveryFrameDto.serializer(), frame), selfId)

    @Test
    fun `messages are keyed by peer or conference with own and incoming statuses`() {
        // The first item goes from user 7 to SELF (3) and the second from SELF to 7. Both must
        // land in the same direct chat with peer 7, whichever side sent them. The third item
        // carries a conference_tag.
        val frame = classify(
            """{"delivery_messages":[
              {"guid":"in","dt":100,"type":1,"sender_id":7,"sender_name":"Ann","subscriber_id":3,"status":2,
               "text":"{\"type\":\"simple\",\"message\":\"hello\"}"},
              {"guid":"own","dt":101,"type":1,"sender_id":3,"subscriber_id":7,"subscriber_name":"Ann","status":3,
               "text":"{\"type\":\"reply\",\"message\":\"yes\",\"guid\":\"in\",\"author_id\":\"7\",\"author_name\":\"Ann\",\"dt\":100,\"reply_text\":\"{\\\"message\\\":\\\"hello\\\"}\"}"},
              {"guid":"room","dt":102,"type":1,"sender_id":9,"author_id":11,"author_name":"Bob","conference_tag":"team",
               "conference_name":"Team","status":4,"text":"plain"}
            ]}""",
        )
        // Destructuring takes the first three messages in frame order, so this also checks that
        // the classifier keeps input order.
        val (incoming, own, room) = frame.messages
        assertEquals(ChatKey.dm(7), incoming.chatKey)
        assertEquals("hello", incoming.body)
        assertEquals("Ann", incoming.chatTitle)
        assertEquals(MessageDeliveryStatus.Delivered, incoming.deliveryStatus)

        assertEquals(ChatKey.dm(7), own.chatKey)
        assertEquals(MessageDeliveryStatus.Delivered, own.deliveryStatus)
        assertEquals("yes", own.body)
        // The reply target is rebuilt from the nested reply payload. author_id arrives as the
        // string "7" and becomes the number 7. reply_text is itself JSON, and its message field
        // gives the quoted body "hello".
        assertEquals(ReplyTarget("in", 7, "Ann", "hello", 100), own.replyTo)

        assertEquals(ChatKey.conference("team"), room.chatKey)
        // In a conference the author comes from author_id (11), not from sender_id (9), and the
        // chat title comes from conference_name.
        assertEquals(11L, room.authorId)
        assertEquals("Team", room.chatTitle)
        assertEquals(MessageDeliveryStatus.Read, room.deliveryStatus)
    }

    @Test
    fun `items without a peer are status updates, deletions win, empty guids are dropped`() {
        // Items a and b have no peer, so they become status updates. Item c has a sender and a
        // type that elsewhere marks typing, yet its status makes it a deletion, so the deletion
        // check must run before typing detection. The last item has the same status but an empty
        // guid and is dropped entirely.
        val frame = classify(
            """{"delivery_messages":[
              {"guid":"a","status":4},
              {"guid":"b","status":5},
              {"guid":"c","type":11,"sender_id":7,"status":6},
              {"guid":"","sender_id":7,"status":6}
            ]}""",
        )
        assertTrue(frame.messages.isEmpty())
        // Item b yields no delivery status but sets isEdited, so a status update can flag an edit
        // without changing delivery state.
        assertEquals(
            listOf(
                MessageStatusUpdate("a", MessageDeliveryStatus.Read, isEdited = false),
                MessageStatusUpdate("b", null, isEdited = true),
            ),
            frame.statusUpdates,
        )
        assertEquals(listOf("c"), frame.deletedGuids)
        assertTrue(frame.typing.isEmpty())
    }

    @Test
    fun `typing, reactions and machine payloads never become chat lines`() {
        // Only t1 becomes a typing event and only r1 becomes a reaction. s1 and x1 carry payload
        // types that are not rendered, and their type names are recorded in the order they
        // appeared, whatever their item type.
        val frame = classify(
            """{"delivery_messages":[
              {"guid":"t1","type":11,"sender_id":7,"sender_name":"Ann","text":"{\"type\":\"typing\",\"active\":false}"},
              {"guid":"r1","type":14,"dt":50,"sender_id":7,"conference_tag":"team",
               "text":"{\"type\":\"vg.reaction.v1\",\"target_guid\":\"m1\",\"reaction\":\"👍\",\"action\":\"remove\"}"},
              {"guid":"s1","type":14,"sender_id":7,"text":"{\"type\":\"pin\"}"},
              {"guid":"x1","type":1,"sender_id":7,"text":"{\"type\":\"call_invite\",\"room\":\"r\"}"}
            ]}""",
        )
        assertTrue(frame.messages.isEmpty())
        val typing = frame.typing.single()
        assertEquals(ChatKey.dm(7), typing.chatKey)
        assertEquals(false, typing.isActive)
        // The reaction's chat key follows conference_tag, its user is the item's sender and its
        // time is the item's dt. An action of remove sets isRemoval.
        val reaction = frame.reactions.single()
        assertEquals(ChatKey.conference("team"), reaction.chatKey)
        assertEquals("m1", reaction.reaction.messageGuid)
        assertEquals(7L, reaction.reaction.userId)
        assertEquals(50L, reaction.reaction.dt)
        assertTrue(reaction.isRemoval)
        assertEquals(listOf("pin", "call_invite"), frame.droppedServiceTypes)
    }

    @Test
    fun `a history page takes its cursor from the older end of the frame`() {
        // Messages arrive newest first, so the cursor (dt 200, guid "old") is taken from the last
        // item, which is the older end.
        val frame = classify(
            """{"delivery_messages":[
              {"guid":"new","dt":300,"type":1,"sender_id":7},
              {"guid":"old","dt":200,"type":1,"sender_id":7}
            ],"history_page":{"chat_key":"dm:7","request_id":"r1","count":2,"total_count":40,"has_more":true}}""",
        )
        // The chat_key string "dm:7" is parsed back into ChatKey.dm(7), and the request id and
        // counts are copied over as given.
        assertEquals(ChatHistoryPage(ChatKey.dm(7), "r1", 2, 40, true, 200, "old"), frame.page)
        // An empty history_page object still yields a page, filled with nulls, zeros and false. A
        // frame without history_page yields no page.
        assertEquals(
            ChatHistoryPage(null, null, 0, 0, false, null, null),
            classify("""{"history_page":{}}""").page,
        )
        assertNull(classify("""{"delivery_messages":[]}""").page)
    }

    private companion object {
        /**
         * Own user id. The first test relies on it to tell own messages from incoming ones.
         */
        const val SELF = 3L
    }
}
