/*
 * Checks MessageTextParser, which reads a message's text field that may hold plain text or a JSON
 * object. Each method reads one aspect of that text: the visible body, the payload type, typing
 * state, a reaction or a reply target. None of them throws on malformed input; each returns the
 * raw text, true or null instead.
 */
package ru.ralrenix.feature.chats.network.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MessageTextParserTest {

    private val parser = MessageTextParser()

    @Test
    fun `body unwraps the message field and keeps anything else as typed`() {
        // Leading spaces before the JSON are tolerated. When message is not a string, or the JSON
        // does not parse, the text comes back unchanged.
        assertEquals("hi", parser.body("""  {"type":"simple","message":"hi"}"""))
        assertEquals("just text", parser.body("just text"))
        assertEquals("""{"message":{"a":1}}""", parser.body("""{"message":{"a":1}}"""))
        assertEquals("{broken", parser.body("{broken"))
        // A reply payload counts as human content and a typing payload as machine content. A JSON
        // array is not a machine payload.
        assertFalse(parser.isMachinePayload("""{"type":"reply","message":"x"}"""))
        assertTrue(parser.isMachinePayload("""{"type":"typing","active":true}"""))
        assertFalse(parser.isMachinePayload("[1,2]"))
        // A type that is not a string yields null rather than the nested object's text.
        assertNull(parser.payloadType("""{"type":{"nested":1}}"""))
    }

    @Test
    fun `typing is active unless the payload says false`() {
        // Plain text and an active field that is not a boolean both count as active. Only an
        // explicit false turns typing off.
        assertTrue(parser.isTypingActive("typing"))
        assertTrue(parser.isTypingActive("""{"type":"typing"}"""))
        assertTrue(parser.isTypingActive("""{"active":"maybe"}"""))
        assertFalse(parser.isTypingActive("""{"type":"typing","active":false}"""))
    }

    @Test
    fun `reactions need the exact type, a target and an emoji`() {
        // Any action other than remove is treated as adding the reaction.
        assertEquals(
            ParsedReaction("g1", "🎉", isRemoval = false),
            parser.reactionEvent("""{"type":"vg.reaction.v1","target_guid":"g1","reaction":"🎉","action":"other"}"""),
        )
        assertEquals(
            true,
            parser.reactionEvent("""{"type":"vg.reaction.v1","target_guid":"g1","reaction":"🎉","action":"remove"}""")?.isRemoval,
        )
        // A different version suffix in the type, or an empty reaction, yields null.
        assertNull(parser.reactionEvent("""{"type":"vg.reaction.v2","target_guid":"g1","reaction":"🎉"}"""))
        assertNull(parser.reactionEvent("""{"type":"vg.reaction.v1","target_guid":"g1","reaction":""}"""))
    }

    @Test
    fun `a reply keeps its target with lenient author and time`() {
        // author_id given as the string "42" becomes 42, and a dt that is not a number falls back
        // to 0. reply_text is unwrapped the same way as body.
        assertEquals(
            ParsedReply(guid = "g1", authorId = 42, authorName = "Ann", text = "quoted", dt = 0),
            parser.replyTarget(
                """{"type":"reply","message":"m","guid":"g1","author_id":"42","author_name":"Ann",""" +
                    """"dt":"later","reply_text":"{\"type\":\"simple\",\"message\":\"quoted\"}"}""",
            ),
        )
        // A non-numeric author_id falls back to 0, and a missing guid or author_name becomes an
        // empty string. As long as reply_text is present, a target is still produced.
        assertEquals(
            ParsedReply(guid = "", authorId = 0, authorName = "", text = "only text", dt = 5),
            parser.replyTarget("""{"type":"reply","author_id":"x","dt":5,"reply_text":"only text"}"""),
        )
        // A payload without reply_text, or with a type other than reply, gives no target.
        assertNull(parser.replyTarget("""{"type":"reply","message":"m"}"""))
        assertNull(parser.replyTarget("""{"type":"simple","guid":"g1","reply_text":"t"}"""))
    }
}
