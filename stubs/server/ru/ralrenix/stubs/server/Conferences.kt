// Part of the replacement of the app's server (see StubServer.kt): meetings and their media sessions.
package ru.ralrenix.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Meetings (`conferences_list`, `conference_update_request`) and their sessions (join, devices, WebRTC signalling). */
internal class Conferences(private val hub: Hub, seed: List<SeedMeeting>) {
    class Meeting(
        val id: Long,
        var tag: String,
        var name: String,
        var descr: String,
        val founderId: Long,
        var type: Int,
        val temp: Boolean,
        /** User id → grants in the meeting; the founder is one of them. */
        val members: MutableMap<Long, Long>,
        var soonTime: Long = 0,
        var weekDays: Int = 0,
        var duration: Long = 0,
        /** A 1:1 call room: not listed, and closed for both when one leaves. */
        val personal: Boolean = false,
    ) {
        /** Who is in the session now, by user id. */
        val present = LinkedHashMap<Long, Participant>()
    }

    class Device(val id: Long, val type: Int, val ssrc: Long, val name: String, val resolution: Long) {
        /** Set when the device is announced (`device_connect`); 0 = not published. */
        var port = 0
        var announce: JsonObject = JsonObject(emptyMap())
    }

    /** One user in one session; [conn] is null while its websocket is gone (a stale session). */
    class Participant(val user: User, var conn: Conn?, val meeting: Meeting, p: JsonObject) {
        val instanceId = conn?.instanceId.orEmpty()
        var camera = p.int("has_camera")
        var microphone = p.int("has_microphone")
        var demonstration = p.int("has_demonstration")
        val devices = LinkedHashMap<Long, Device>()
    }

    private val meetings = LinkedHashMap<String, Meeting>()
    private val byConn = mutableMapOf<Long, Participant>()
    private var nextId = 1L
    private var nextDeviceId = 1L

    /** How many `conferences_list` requests are left unanswered (test hook). */
    var unanswered = 0

    init {
        val start = nowSeconds()
        for (s in seed) {
            val members = s.members.associateWithTo(LinkedHashMap()) { MEMBER_GRANTS }
            members.putIfAbsent(s.founderId, MEMBER_GRANTS)
            meetings[s.tag] = Meeting(
                s.id, s.tag, s.name, s.descr, s.founderId, s.type, s.temp, members,
                soonTime = if (s.scheduleIn > 0) start + s.scheduleIn else 0,
                weekDays = s.scheduleWeekDays,
                duration = s.scheduleDuration,
            )
        }
        nextId = (seed.maxOfOrNull { it.id } ?: 0L) + 1
    }

    fun memberIds(tag: String): Set<Long> = meetings[tag]?.members?.keys?.toSet().orEmpty()

    fun nameOf(tag: String): String = meetings[tag]?.name.orEmpty()

    fun inSession(userId: Long): Boolean = meetings.values.any { it.present[userId]?.conn != null }

    fun list(conn: Conn) {
        if (unanswered > 0) {
            unanswered--
            return
        }
        val me = conn.user?.id ?: return
        val mine = meetings.values.filter { !it.personal && me in it.members }
        conn.send("conferences_list", JsonArray(mine.map { dto(it) }))
    }

    fun update(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val c = p["conference"].obj()
        fun respond(id: Long, result: Int) = conn.send("conference_update_response", jsonOf("id" to id, "result" to result))
        val found = meetings.values.firstOrNull { c.long("id") != 0L && it.id == c.long("id") } ?: meetings[c.str("tag")]
        val tag = c.str("tag")
        when (p.int("action")) {
            ACTION_CREATE -> when {
                me.grants and CREATE_GRANTS == 0L || !Contacts.TAG.matches(tag) || c.str("name").isBlank() ->
                    respond(0, RESULT_NOT_ALLOWED)
                tag in meetings -> respond(0, RESULT_DUPLICATE_TAG)
                else -> {
                    val members = membersOf(c)
                    members[me.id] = members[me.id] ?: MEMBER_GRANTS
                    val m = Meeting(nextId++, tag, c.str("name").trim(), c.str("descr"), me.id, c.int("type").coerceIn(1, 3), false, members)
                    m.schedule(c)
                    meetings[tag] = m
                    respond(m.id, RESULT_OK)
                    notify(m)
                }
            }
            ACTION_UPDATE -> when {
                found == null -> respond(0, RESULT_NOT_FOUND)
                found.founderId != me.id || found.personal || (tag.isNotEmpty() && !Contacts.TAG.matches(tag)) ->
                    respond(found.id, RESULT_NOT_ALLOWED)
                tag.isNotEmpty() && tag != found.tag && tag in meetings -> respond(found.id, RESULT_DUPLICATE_TAG)
                else -> {
                    val before = found.members.keys.toSet()
                    if (tag.isNotEmpty() && tag != found.tag) {
                        meetings.remove(found.tag)
                        found.tag = tag
                        meetings[tag] = found
                    }
                    c.strOrNull("name")?.takeIf { it.isNotBlank() }?.let { found.name = it.trim() }
                    c.strOrNull("descr")?.let { found.descr = it }
                    if (c.containsKey("type")) found.type = c.int("type").coerceIn(1, 3)
                    membersOf(c).takeIf { it.isNotEmpty() }?.let {
                        found.members.clear()
                        found.members.putAll(it)
                        found.members.putIfAbsent(me.id, MEMBER_GRANTS)
                    }
                    found.schedule(c)
                    respond(found.id, RESULT_OK)
                    notify(found, removed = before - found.members.keys)
                }
            }
            ACTION_DELETE -> when {
                found == null -> respond(0, RESULT_NOT_FOUND)
                found.founderId != me.id || found.personal -> respond(found.id, RESULT_NOT_ALLOWED)
                else -> {
                    respond(found.id, RESULT_OK)
                    meetings.remove(found.tag)
                    found.present.values.toList().forEach { leave(it, closedByServer = true) }
                    notify(found, deleted = true)
                }
            }
            else -> respond(0, RESULT_UNDEFINED)
        }
    }

    fun session(conn: Conn, command: String, p: JsonObject) {
        val part = byConn[conn.id]
        when (command) {
            "connect_to_conference_request" -> join(conn, p)
            "webrtc_routes_request" -> conn.send(
                "webrtc_routes",
                jsonOf("routes" to listOf(jsonOf("rtc_node_id" to RTC_NODE, "role" to "sfu", "version" to "1"))),
            )
            "device_params" -> {
                val d = Device(nextDeviceId++, p.int("device_type"), randomSsrc(), p.str("name"), p.long("resolution"))
                // Outside a session no device is made; the reply keeps id 0.
                if (part != null) part.devices[d.id] = d
                val ids = if (part != null) mapOf("id" to JsonPrimitive(d.id), "ssrc" to JsonPrimitive(d.ssrc)) else emptyMap()
                conn.send("device_params", JsonObject(p + ids))
            }
            "device_connect" -> part?.let { publish(it, p) }
            "device_disconnect" -> part?.let { unpublish(it, p.long("device_id")) }
            "microphone_active" -> part?.let {
                val push = jsonOf("active_type" to p.int("active_type"), "device_id" to p.long("device_id"), "client_id" to it.user.id)
                others(it).forEach { c -> c.send("microphone_active", push) }
            }
            "disconnect_from_conference" -> part?.let { leave(it) }
            "webrtc_offer" -> part?.let { offer(conn, it, p) }
            // Candidates of the client need nothing back: the node's own goes with the answer.
            "webrtc_ice_candidate", "want_speak" -> Unit
        }
    }

    /** A websocket went away: its session is kept, stale, for a while, so that a reconnect can resume it. */
    fun connectionLost(conn: Conn) {
        val part = byConn.remove(conn.id) ?: return
        part.conn = null
        hub.later(STALE_MILLIS) {
            if (part.conn == null && part.meeting.present[part.user.id] === part) leave(part)
        }
    }

    /** On a handshake: hands a stale session of the same install to [conn]; its tag, or null. */
    fun restore(conn: Conn): String? {
        val userId = conn.user?.id ?: return null
        val part = meetings.values.firstNotNullOfOrNull { it.present[userId] }
            ?.takeIf { it.conn == null && it.instanceId.isNotEmpty() && it.instanceId == conn.instanceId }
            ?: return null
        part.conn = conn
        byConn[conn.id] = part
        return part.meeting.tag
    }

    fun memberAction(tag: String, action: Int, ids: List<Long>, actorId: Long): Boolean {
        val m = meetings[tag] ?: return false
        val push = jsonOf("id" to ids, "action" to action, "result" to RESULT_OK, "actor_id" to actorId, "grants" to 0)
        val conns = m.present.values.mapNotNull { it.conn }
        conns.forEach { it.send("member_action", push) }
        return conns.isNotEmpty()
    }

    /** A 1:1 call room; false when [tag] is taken by another meeting. */
    fun createRoom(tag: String, founder: User, members: Set<Long>): Boolean {
        meetings[tag]?.let { return it.personal && it.founderId == founder.id }
        if (!Contacts.TAG.matches(tag)) return false
        val grants = members.associateWithTo(LinkedHashMap()) { MEMBER_GRANTS }
        meetings[tag] = Meeting(nextId++, tag, "", "", founder.id, 1, true, grants, personal = true)
        return true
    }

    /** Lets [userId] into the 1:1 room [tag] of [callerId]. */
    fun admit(tag: String, callerId: Long, userId: Long): Boolean {
        val m = meetings[tag]?.takeIf { it.personal && callerId in it.members } ?: return false
        m.members.putIfAbsent(userId, MEMBER_GRANTS)
        return true
    }

    private fun join(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val tag = p.str("tag")
        val m = meetings[tag]
        fun reply(result: Int) = conn.send(
            "connect_to_conference_response",
            jsonOf(
                "result" to result,
                "id" to (m?.id ?: 0L),
                "grants" to (m?.members?.get(me.id) ?: 0L),
                "founder_id" to (m?.founderId ?: 0L),
                "tag" to tag,
                "name" to m?.name.orEmpty(),
                "temp" to if (m?.temp == true) 1 else 0,
            ),
        )
        if (m == null) return reply(RESULT_NOT_EXISTS)
        if (me.id !in m.members) return reply(RESULT_JOIN_NOT_ALLOWED)
        byConn[conn.id]?.let { leave(it, replaced = it.meeting === m) }
        // The same user from an earlier connection (or another device) is replaced.
        m.present[me.id]?.let { leave(it, closedByServer = true, replaced = true) }
        if (m.present.size >= MAX_PARTICIPANTS) return reply(RESULT_LICENSE_FULL)
        val part = Participant(me, conn, m, p)
        m.present[me.id] = part
        byConn[conn.id] = part
        reply(RESULT_OK)
        conn.send("change_member_state", JsonArray(m.present.values.map { row(it) }))
        val mine = JsonArray(listOf(row(part)))
        others(part).forEach { it.send("change_member_state", mine) }
        for (other in m.present.values) {
            if (other !== part) other.devices.values.filter { it.port != 0 }.forEach { conn.send("device_connect", remote(other, it)) }
        }
        hub.contacts.presenceChanged(me.id)
        notify(m)
    }

    private fun leave(part: Participant, closedByServer: Boolean = false, replaced: Boolean = false) {
        val m = part.meeting
        if (m.present[part.user.id] === part) m.present.remove(part.user.id)
        part.conn?.let { byConn.remove(it.id) }
        part.devices.values.filter { it.port != 0 }.forEach { d ->
            val gone = jsonOf("type" to d.type, "device_id" to d.id, "client_id" to part.user.id)
            others(part).forEach { it.send("device_disconnect", gone) }
        }
        val row = JsonArray(listOf(row(part, left = true)))
        others(part).forEach { it.send("change_member_state", row) }
        if (closedByServer) part.conn?.send("disconnect_from_conference", JsonObject(emptyMap()))
        if (part.conn != null) hub.contacts.presenceChanged(part.user.id)
        if (m.personal && !replaced && meetings[m.tag] === m) {
            // A 1:1 call ends for both when one leaves.
            meetings.remove(m.tag)
            m.present.values.toList().forEach { leave(it, closedByServer = true) }
        } else {
            notify(m)
        }
    }

    private fun publish(part: Participant, p: JsonObject) {
        val d = part.devices[p.long("device_id")] ?: return
        d.port = BASE_PORT + (d.id % PORT_SPAN).toInt()
        d.announce = p
        part.conn?.send(
            "device_connect",
            JsonObject(
                p + jsonOf(
                    "connect_type" to CONNECT_CREATED, "device_id" to d.id, "client_id" to part.user.id,
                    "author_ssrc" to d.ssrc, "address" to StubServer.HOST, "port" to d.port, "my" to 1,
                ),
            ),
        )
        others(part).forEach { it.send("device_connect", remote(part, d)) }
        devicesChanged(part)
    }

    private fun unpublish(part: Participant, deviceId: Long) {
        val d = part.devices.remove(deviceId) ?: return
        if (d.port == 0) return
        val gone = jsonOf("type" to d.type, "device_id" to d.id, "client_id" to part.user.id)
        others(part).forEach { it.send("device_disconnect", gone) }
        devicesChanged(part)
    }

    private fun devicesChanged(part: Participant) {
        val published = part.devices.values.filter { it.port != 0 }.map { it.type }
        part.camera = if (DEVICE_CAMERA in published) 1 else 0
        part.microphone = if (DEVICE_MICROPHONE in published) 1 else 0
        part.demonstration = if (DEVICE_SCREEN in published) 1 else 0
        val row = JsonArray(listOf(row(part)))
        part.meeting.present.values.mapNotNull { it.conn }.forEach { it.send("change_member_state", row) }
    }

    /** Answers an offer for an own device (publish) or for a device someone else publishes (subscribe). */
    private fun offer(conn: Conn, part: Participant, p: JsonObject) {
        val scope = p.str("scope")
        val subscribe = scope.endsWith("subscribe")
        val deviceId = p.long("device_id")
        val device = if (subscribe) {
            part.meeting.present.values.filter { it !== part }.firstNotNullOfOrNull { it.devices[deviceId] }
        } else {
            part.devices[deviceId]
        }
        if (p.str("conference_tag") != part.meeting.tag || device == null || device.port == 0) return
        val sdp = answerSdp(p.str("sdp"), sending = subscribe, ssrc = device.ssrc)
        val base = jsonOf(
            "peer_id" to p.str("peer_id"),
            "conference_tag" to part.meeting.tag,
            "scope" to scope,
            "rtc_node_id" to p.str("rtc_node_id").ifEmpty { RTC_NODE },
            "endpoint_id" to p.str("endpoint_id"),
        )
        conn.send("webrtc_answer", JsonObject(base + ("sdp" to JsonPrimitive(sdp))))
        val candidate = jsonOf(
            "candidate" to "candidate:1 1 udp 2130706431 ${StubServer.HOST} ${device.port} typ host generation 0",
            "sdpMid" to sdp.lineSequence().firstOrNull { it.startsWith("a=mid:") }?.removePrefix("a=mid:")?.trim().orEmpty(),
            "sdpMLineIndex" to 0,
        )
        conn.send("webrtc_ice_candidate", JsonObject(base + ("candidate" to candidate)))
    }

    private fun remote(owner: Participant, d: Device) = jsonOf(
        "connect_type" to CONNECT_RENDERER,
        "device_type" to d.type,
        "device_id" to d.id,
        "client_id" to owner.user.id,
        "metadata" to "",
        "receiver_ssrc" to randomSsrc(),
        "author_ssrc" to d.ssrc,
        "address" to StubServer.HOST,
        "port" to d.port,
        "name" to d.name,
        "resolution" to d.resolution,
        "color_space" to 1,
        "video_codec" to d.announce["video_codec"],
        "audio_codec" to d.announce["audio_codec"],
        "my" to 0,
        "secure_key" to "",
    )

    private fun row(part: Participant, left: Boolean = false) = jsonOf(
        "id" to part.user.id,
        "type" to 1,
        "state" to if (left) STATE_LEFT else STATE_CONFERENCING,
        "login" to part.user.login,
        "name" to part.user.name,
        "has_camera" to part.camera,
        "has_microphone" to part.microphone,
        "has_demonstration" to part.demonstration,
        "grants" to (part.meeting.members[part.user.id] ?: 0L),
        "deleted" to if (left) 1 else 0,
    )

    private fun others(part: Participant): List<Conn> =
        part.meeting.present.values.filter { it !== part }.mapNotNull { it.conn }

    /** Pushes the meeting as it is now to its members (and as deleted to [removed]). */
    private fun notify(m: Meeting, removed: Set<Long> = emptySet(), deleted: Boolean = false) {
        if (m.personal) return
        val live = JsonArray(listOf(dto(m, deleted)))
        m.members.keys.flatMap(hub::connsOf).forEach { it.send("conferences_list", live) }
        if (removed.isEmpty()) return
        val gone = JsonArray(listOf(dto(m, deleted = true)))
        removed.flatMap(hub::connsOf).forEach { it.send("conferences_list", gone) }
    }

    private fun dto(m: Meeting, deleted: Boolean = false) = jsonOf(
        "id" to m.id,
        "tag" to m.tag,
        "name" to m.name,
        "descr" to m.descr,
        "founder" to hub.users[m.founderId]?.name.orEmpty(),
        "founder_id" to m.founderId,
        "type" to m.type,
        "grants" to 0,
        "temp" to m.temp,
        "participants_count" to m.present.size,
        "members" to m.members.entries.mapIndexed { order, (id, grants) ->
            val user = hub.users[id]
            val here = m.present[id]
            jsonOf(
                "id" to id,
                "user_id" to id,
                "name" to user?.name.orEmpty(),
                "login" to user?.login.orEmpty(),
                "state" to hub.contacts.stateOf(id),
                "grants" to grants,
                "has_camera" to (here?.camera ?: 0),
                "has_microphone" to (here?.microphone ?: 0),
                "has_demonstration" to (here?.demonstration ?: 0),
                "order" to order,
            )
        },
        "deleted" to if (deleted) 1 else 0,
        "schedule_week_days" to m.weekDays,
        "schedule_duration" to m.duration,
        "schedule_soon_time" to m.soonTime,
    )

    private fun membersOf(c: JsonObject): MutableMap<Long, Long> =
        c["members"].arr().mapNotNull { e ->
            val o = e as? JsonObject
            val id = o?.long("id") ?: (e as? JsonPrimitive)?.content?.toLongOrNull() ?: 0L
            if (id in hub.users) id to (o?.long("grants")?.takeIf { it != 0L } ?: MEMBER_GRANTS) else null
        }.toMap(LinkedHashMap())

    private fun Meeting.schedule(c: JsonObject) {
        if (c.int("schedule_clear") != 0) {
            soonTime = 0
            weekDays = 0
            duration = 0
        }
        if (c.long("schedule_time") > 0) {
            soonTime = c.long("schedule_time")
            weekDays = c.int("schedule_week_days")
            duration = c.long("schedule_duration")
        }
    }

    private companion object {
        const val RTC_NODE = "rtc-node-1"
        const val MEMBER_GRANTS = 8192L
        /** Grant bits that allow making meetings: bit 0 or bit 20. */
        const val CREATE_GRANTS = 1L or (1L shl 20)
        const val MAX_PARTICIPANTS = 16
        const val STALE_MILLIS = 30_000L
        const val BASE_PORT = 40_000
        const val PORT_SPAN = 20_000L
        const val ACTION_CREATE = 1
        const val ACTION_UPDATE = 2
        const val ACTION_DELETE = 3
        const val RESULT_UNDEFINED = 0
        const val RESULT_OK = 1
        const val RESULT_NOT_FOUND = 2
        const val RESULT_DUPLICATE_TAG = 3
        const val RESULT_NOT_ALLOWED = 4
        const val RESULT_NOT_EXISTS = 2
        const val RESULT_JOIN_NOT_ALLOWED = 3
        const val RESULT_LICENSE_FULL = 4
        const val CONNECT_CREATED = 1
        const val CONNECT_RENDERER = 2
        const val DEVICE_CAMERA = 1
        const val DEVICE_SCREEN = 2
        const val DEVICE_MICROPHONE = 4
        const val STATE_CONFERENCING = 3
        const val STATE_LEFT = 1
    }
}

/**
 * The node's SDP answer to [offer]: the offer's m-lines and mids in the same order, the codecs
 * it offers, a fresh ICE identity, `a=setup:active` (or `passive` to an active offer) and the
 * opposite direction. [sending] = the node sends (a subscription), with [ssrc] as its source.
 */
internal fun answerSdp(offer: String, sending: Boolean, ssrc: Long): String {
    val lines = offer.lines().map { it.trim() }.filter { it.isNotEmpty() }
    val session = lines.takeWhile { !it.startsWith("m=") }
    val sections = mutableListOf<MutableList<String>>()
    for (line in lines.drop(session.size)) if (line.startsWith("m=")) sections += mutableListOf(line) else sections.last() += line
    fun List<String>.attr(name: String) = firstOrNull { it.startsWith("a=$name:") }?.substringAfter(':')?.trim()
    val mids = sections.mapIndexed { i, s -> s.attr("mid") ?: i.toString() }
    val ufrag = randomHex(4)
    val pwd = randomHex(12)
    // The fingerprint here is random hex laid out in the SHA-256 colon form, not the digest of any
    // certificate. A real WebRTC endpoint advertises the hash of the certificate it presents in
    // the DTLS handshake, and the peer checks that certificate against this value.
    val fingerprint = randomHex(32).chunked(2).joinToString(":") { it.uppercase() }
    val out = mutableListOf("v=0", "o=- ${randomSsrc()} 2 IN IP4 ${StubServer.HOST}", "s=-", "t=0 0")
    if (sections.isNotEmpty()) out += "a=group:BUNDLE ${mids.joinToString(" ")}"
    sections.forEachIndexed { i, s ->
        val formats = s[0].split(" ").drop(3).toSet()
        val setup = s.attr("setup") ?: session.attr("setup")
        val offered = s.firstOrNull { it in DIRECTIONS } ?: session.firstOrNull { it in DIRECTIONS } ?: "a=sendrecv"
        out += s[0]
        out += "c=IN IP4 0.0.0.0"
        out += "a=mid:${mids[i]}"
        out += "a=ice-ufrag:$ufrag"
        out += "a=ice-pwd:$pwd"
        out += "a=fingerprint:sha-256 $fingerprint"
        out += "a=setup:" + if (setup == "active") "passive" else "active"
        out += when {
            offered == "a=inactive" -> offered
            sending && offered != "a=sendonly" -> "a=sendonly"
            !sending && offered != "a=recvonly" -> "a=recvonly"
            else -> "a=inactive"
        }
        out += s.filter { line ->
            KEPT.any { line.startsWith(it) } ||
                PER_FORMAT.any { line.startsWith(it) && line.removePrefix(it).substringBefore(' ') in formats + "*" }
        }
        if (sending && !s[0].startsWith("m=application")) {
            out += "a=msid:rr-$ssrc rr-track-$ssrc"
            out += "a=ssrc:$ssrc cname:rr-node"
        }
    }
    return out.joinToString("\r\n", postfix = "\r\n")
}

private val DIRECTIONS = setOf("a=sendrecv", "a=sendonly", "a=recvonly", "a=inactive")
private val KEPT = listOf("a=rtcp-mux", "a=rtcp-rsize", "a=extmap:", "a=sctp-port:", "a=max-message-size:")
private val PER_FORMAT = listOf("a=rtpmap:", "a=fmtp:", "a=rtcp-fb:")
