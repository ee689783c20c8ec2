// Part of the replacement of the app's server (see StubServer.kt): chat messages and mute state.
package ru.ralrenix.stubs.server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Chat messages (`delivery_messages`, `load_messages`) and mute state (`chat_mute_update`). */
internal class Chats(private val hub: Hub) {
    private class Msg(
        val guid: String,
        val dt: Long,
        val type: Int,
        val authorId: Long,
        /** The other side of a DM; 0 in a conference chat. */
        val peerId: Long,
        val tag: String,
        var status: Int,
        var text: String,
        val preview: String,
        val url: String,
        var edited: Boolean = false,
    )

    /** In arrival order, which is also the order of `dt`. */
    private val messages = mutableListOf<Msg>()
    private val byGuid = mutableMapOf<String, Msg>()

    /** User → muted chat key → (target type, target key). */
    private val muted = mutableMapOf<Long, MutableMap<String, Pair<String, String>>>()

    fun deliver(conn: Conn, items: List<JsonElement>) {
        val me = conn.user ?: return
        for (element in items) {
            val m = element.obj()
            val guid = m.str("guid")
            if (guid.isEmpty()) continue
            val stored = byGuid[guid]
            val status = m.int("status")
            when {
                m.int("type") == TYPE_TYPING -> typing(me, m)
                status == STATUS_DELIVERED || status == STATUS_READ -> stored?.let { receipt(me, it, status) }
                status == STATUS_EDITED -> stored?.takeIf { it.authorId == me.id }?.let {
                    it.text = m.str("text")
                    it.edited = true
                    push(it)
                }
                status == STATUS_DELETED -> stored?.takeIf { it.authorId == me.id }?.let(::remove)
                // A message sent again (after a reconnect) is answered with what is stored. A
                // reaction's guid holds only the second it was sent in, so one that says another
                // thing (a remove after a set) is a new item.
                stored != null && (stored.type != TYPE_SERVICE || stored.text == m.str("text")) ->
                    if (stored.authorId == me.id) conn.sendFrame(frameOf(listOf(stored)))
                else -> store(conn, me, m)
            }
        }
    }

    fun load(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val mine = messages.filter { me.id in participants(it) }
        when {
            p.int("latest_per_chat") != 0 -> {
                val latest = mine.filter { it.type != TYPE_SERVICE }.groupBy { chatKey(it, me.id) }.values.map { it.last() }
                sendBatch(conn, me, latest)
                sendMuteList(conn)
            }
            p.containsKey("contact_id") || p.containsKey("conference_tag") -> page(conn, me, mine, p)
            else -> {
                sendBatch(conn, me, mine.filter { it.dt >= p.long("from_dt") })
                sendMuteList(conn)
            }
        }
    }

    fun mute(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val type = p.str("target_type")
        val key = p.str("target_key")
        val chatKey = when (type) {
            TARGET_CONTACT -> key.toLongOrNull()?.takeIf { it in hub.users }?.let { "dm:$it" }
            TARGET_CONFERENCE -> key.takeIf { hub.conferences.memberIds(it).isNotEmpty() }?.let { "conf:$it" }
            else -> null
        }
        if (chatKey != null) {
            val set = muted.getOrPut(me.id) { LinkedHashMap() }
            if (p.bool("muted")) set[chatKey] = type to key else set.remove(chatKey)
        }
        val reply = jsonOf(
            "target_type" to type,
            "target_key" to key,
            "muted" to p.bool("muted"),
            "request_id" to p.strOrNull("request_id"),
            "result" to if (chatKey != null) RESULT_APPLIED else RESULT_REFUSED,
            "chat_key" to chatKey.orEmpty(),
        )
        hub.connsOf(me.id).forEach { it.send("chat_mute_update", reply) }
    }

    fun sendMuteList(conn: Conn) {
        val items = muted[conn.user?.id].orEmpty().map { (chatKey, target) ->
            jsonOf("target_type" to target.first, "target_key" to target.second, "chat_key" to chatKey)
        }
        conn.send("chat_mute_list", jsonOf("items" to items))
    }

    private fun store(conn: Conn, me: User, m: JsonObject) {
        val tag = m.str("conference_tag")
        // The DM peer comes in contact_id; subscriber_id is taken when that is missing.
        val peer = if (tag.isEmpty()) m.long("contact_id").takeIf { it != 0L } ?: m.long("subscriber_id") else 0L
        if (if (tag.isEmpty()) peer !in hub.users else me.id !in hub.conferences.memberIds(tag)) return
        val type = m.int("type").takeIf { it != 0 } ?: TYPE_TEXT
        val msg = Msg(m.str("guid"), nowSeconds(), type, me.id, peer, tag, STATUS_SENT, m.str("text"), m.str("preview"), m.str("url"))
        messages += msg
        byGuid[msg.guid] = msg
        // A reaction is not echoed to the connection that set it.
        push(msg, skip = conn.takeIf { type == TYPE_SERVICE })
    }

    private fun typing(me: User, m: JsonObject) {
        val tag = m.str("conference_tag")
        val peer = if (tag.isEmpty()) m.long("contact_id").takeIf { it != 0L } ?: m.long("subscriber_id") else 0L
        val signal = Msg(m.str("guid"), nowSeconds(), TYPE_TYPING, me.id, peer, tag, STATUS_SENT, m.str("text"), "", "")
        val frame = frameOf(listOf(signal))
        (participants(signal) - me.id).flatMap(hub::connsOf).forEach { it.sendFrame(frame) }
    }

    private fun receipt(me: User, m: Msg, status: Int) {
        if (me.id == m.authorId || me.id !in participants(m) || status <= m.status) return
        m.status = status
        statusToAuthor(m)
    }

    private fun remove(m: Msg) {
        val frame = jsonOf("delivery_messages" to listOf(jsonOf("guid" to m.guid, "status" to STATUS_DELETED)))
        participants(m).flatMap(hub::connsOf).forEach { it.sendFrame(frame) }
        messages.remove(m)
        byGuid.remove(m.guid)
    }

    private fun page(conn: Conn, me: User, mine: List<Msg>, p: JsonObject) {
        val tag = p.str("conference_tag")
        val peer = p.long("contact_id")
        val chat = mine.filter {
            if (tag.isNotEmpty()) it.tag == tag else it.tag.isEmpty() && setOf(it.authorId, it.peerId) == setOf(me.id, peer)
        }
        val end = p.strOrNull("before_guid")?.let { guid -> chat.indexOfFirst { it.guid == guid }.takeIf { it >= 0 } }
            ?: p.long("before_dt").takeIf { it > 0 }?.let { dt -> chat.count { it.dt < dt } }
            ?: chat.size
        val limit = p.int("limit").takeIf { it > 0 } ?: PAGE_LIMIT
        val page = chat.subList((end - limit).coerceAtLeast(0), end)
        conn.sendFrame(
            JsonObject(
                frameOf(page) + ("history_page" to jsonOf(
                    "chat_key" to if (tag.isNotEmpty()) "conf:$tag" else "dm:$peer",
                    "request_id" to p.str("request_id"),
                    "count" to page.size,
                    "total_count" to chat.size,
                    "has_more" to (end > page.size),
                )),
            ),
        )
        delivered(page.filter { it.authorId != me.id })
    }

    /** Sends [m] to every connection of its chat; reaching a recipient marks it delivered. */
    private fun push(m: Msg, skip: Conn? = null) {
        val frame = frameOf(listOf(m))
        var reached = false
        for (id in participants(m)) for (c in hub.connsOf(id)) {
            if (c === skip) continue
            c.sendFrame(frame)
            if (id != m.authorId) reached = true
        }
        if (reached) delivered(listOf(m))
    }

    private fun sendBatch(conn: Conn, me: User, batch: List<Msg>) {
        conn.sendFrame(frameOf(batch))
        delivered(batch.filter { it.authorId != me.id })
    }

    private fun delivered(batch: List<Msg>) {
        batch.filter { it.status == STATUS_SENT && it.type != TYPE_SERVICE }.forEach {
            it.status = STATUS_DELIVERED
            statusToAuthor(it)
        }
    }

    /** A bare `{guid, status}`: no peer, so the client takes it as a status update. */
    private fun statusToAuthor(m: Msg) {
        val frame = jsonOf("delivery_messages" to listOf(jsonOf("guid" to m.guid, "status" to m.status)))
        hub.connsOf(m.authorId).forEach { it.sendFrame(frame) }
    }

    private fun participants(m: Msg): Set<Long> =
        if (m.tag.isNotEmpty()) hub.conferences.memberIds(m.tag) else setOf(m.authorId, m.peerId)

    private fun chatKey(m: Msg, selfId: Long): String =
        if (m.tag.isNotEmpty()) "conf:${m.tag}" else "dm:${if (m.authorId == selfId) m.peerId else m.authorId}"

    private fun frameOf(batch: List<Msg>): JsonObject = jsonOf("delivery_messages" to batch.map(::item))

    private fun item(m: Msg): JsonObject {
        val author = hub.users[m.authorId]
        val peer = hub.users[m.peerId]
        return jsonOf(
            "guid" to m.guid,
            "dt" to m.dt,
            "type" to m.type,
            "author_id" to m.authorId,
            "author_name" to author?.name.orEmpty(),
            "sender_id" to m.authorId,
            "sender_name" to author?.name.orEmpty(),
            "subscriber_id" to m.peerId,
            "subscriber_name" to peer?.name.orEmpty(),
            "conference_tag" to m.tag,
            "conference_name" to if (m.tag.isEmpty()) "" else hub.conferences.nameOf(m.tag),
            "status" to if (m.edited) STATUS_EDITED else m.status,
            "text" to m.text,
            "preview" to m.preview,
            "url" to m.url,
        )
    }

    private companion object {
        const val TYPE_TEXT = 1
        const val TYPE_TYPING = 11
        const val TYPE_SERVICE = 14
        const val STATUS_SENT = 2
        const val STATUS_DELIVERED = 3
        const val STATUS_READ = 4
        const val STATUS_EDITED = 5
        const val STATUS_DELETED = 6
        const val PAGE_LIMIT = 30
        const val RESULT_APPLIED = 1
        const val RESULT_REFUSED = 2
        const val TARGET_CONTACT = "contact"
        const val TARGET_CONFERENCE = "conference"
    }
}
