// Part of the replacement of the app's server (see StubServer.kt): contacts, presence and profile.
package ru.ralrenix.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.security.MessageDigest

/** Contact lists, groups, presence and the user's own profile (`user_update_request`). */
internal class Contacts(private val hub: Hub, seedGroups: List<Group>) {
    private val groups = seedGroups.associateByTo(LinkedHashMap()) { it.id }

    /** Groups made over the protocol: seen only by their owner. The seed's are everyone's. */
    private val privateGroups = mutableSetOf<Long>()
    private var nextGroupId = (groups.keys.maxOrNull() ?: 0L) + 1

    /** Whom each user has in the contact list; everyone else listed at the start. */
    private val lists = hub.users.keys.associateWith { id ->
        hub.users.values.filter { it.id != id && it.listed }.mapTo(LinkedHashSet()) { it.id }
    }
    private val lastSeen = mutableMapOf<Long, Long>()

    fun stateOf(userId: Long): Int = when {
        hub.conferences.inSession(userId) -> STATE_CONFERENCE
        hub.connsOf(userId).isNotEmpty() -> STATE_ONLINE
        else -> STATE_OFFLINE
    }

    /** Pushes the user's state to everyone else signed in. */
    fun presenceChanged(userId: Long, wentOffline: Boolean = false) {
        if (wentOffline) lastSeen[userId] = nowSeconds()
        val push = jsonOf("id" to userId, "state" to stateOf(userId), "last_seen" to lastSeen[userId])
        hub.signedIn().filter { it.user?.id != userId }.forEach { it.send("change_contact_state", push) }
    }

    fun search(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        // The client leaves the hashes out when it holds no avatars.
        conn.avatarHashes.clear()
        p["avatar_hashes"].obj().forEach { (id, hash) ->
            val value = (hash as? JsonPrimitive)?.contentOrNull
            if (id.toLongOrNull() != null && !value.isNullOrEmpty()) conn.avatarHashes[id.toLong()] = value
        }
        val members = (listOf(me.id) + lists.getValue(me.id)).mapNotNull(hub.users::get).map { entry(it, conn) }
        conn.send("contact_list", jsonOf("members" to members, "sort_type" to 0, "show_numbers" to 1))
    }

    fun update(conn: Conn, p: JsonObject) {
        val list = lists.getValue(conn.user?.id ?: return)
        val other = p.long("client_id")
        if (other == conn.user?.id || other !in hub.users) return
        when (p.int("action")) {
            CONTACT_ADD -> list += other
            CONTACT_DELETE -> list -= other
        }
    }

    fun groupList(conn: Conn) {
        val me = conn.user?.id ?: return
        val visible = groups.values.filter { it.id !in privateGroups || it.ownerId == me }
        conn.send("group_list", JsonArray(visible.map(::groupDto)))
    }

    fun groupUpdate(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val g = p["group"].obj()
        val found = groups[g.long("id")]
        val (id, result) = when (val action = p.int("action")) {
            GROUP_CREATE -> {
                val name = g.str("name").trim()
                val tag = g.str("tag").trim()
                when {
                    name.isEmpty() || !TAG.matches(tag) -> 0L to RESULT_NOT_ALLOWED
                    groups.values.any { it.tag == tag } -> 0L to RESULT_DUPLICATE_TAG
                    else -> {
                        val created = Group(nextGroupId++, name, tag, ownerId = me.id)
                        groups[created.id] = created
                        privateGroups += created.id
                        created.id to RESULT_OK
                    }
                }
            }
            GROUP_UPDATE, GROUP_DELETE -> when {
                found == null -> 0L to RESULT_NOT_FOUND
                found.ownerId != me.id -> found.id to RESULT_NOT_ALLOWED
                else -> {
                    if (action == GROUP_DELETE) groups.remove(found.id) else found.name = g.str("name").ifBlank { found.name }
                    found.id to RESULT_OK
                }
            }
            else -> 0L to 0
        }
        conn.send("group_update_response", jsonOf("id" to id, "result" to result))
        if (result == RESULT_OK) hub.connsOf(me.id).forEach(::groupList)
    }

    fun userUpdate(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val name = p.strOrNull("name")?.trim()
        val result = when {
            p.long("id") != 0L && p.long("id") != me.id -> RESULT_DENIED
            name != null && name.isEmpty() -> RESULT_DENIED
            name != null && hub.users.values.any { it.id != me.id && it.name.equals(name, ignoreCase = true) } ->
                RESULT_NAME_TAKEN
            else -> RESULT_SAVED
        }
        if (result == RESULT_SAVED) {
            name?.let { me.name = it }
            p.strOrNull("position")?.let { me.position = it }
            p.strOrNull("phone")?.let { me.phone = it }
            p.strOrNull("email")?.let { me.email = it }
            p.strOrNull("bio")?.let { me.bio = it }
            p.strOrNull("avatar")?.let { me.avatar = it }
        }
        conn.send("user_update_response", jsonOf("action" to p.int("action"), "result" to result, "user_id" to me.id))
        if (result != RESULT_SAVED) return
        // The changed entry goes to everyone who lists the user, and to the user.
        hub.signedIn()
            .filter { viewer -> viewer.user?.id == me.id || me.id in lists.getValue(viewer.user!!.id) }
            .forEach { it.send("contact_list", jsonOf("members" to listOf(entry(me, it)))) }
    }

    /**
     * The entry of [user] as [viewer] is sent it. The avatar goes along only when the viewer's
     * hash differs; `""` clears one the viewer holds; both left out = unchanged.
     */
    private fun entry(user: User, viewer: Conn): JsonObject {
        val hash = user.avatar.takeIf { it.isNotEmpty() }?.let(::sha256Hex)
        val known = viewer.avatarHashes[user.id]
        var avatar: String? = null
        when {
            hash != null && hash != known -> {
                avatar = user.avatar
                viewer.avatarHashes[user.id] = hash
            }
            hash == null && known != null -> {
                avatar = ""
                viewer.avatarHashes.remove(user.id)
            }
        }
        return jsonOf(
            "id" to user.id,
            "name" to user.name,
            "login" to user.login,
            "number" to user.number,
            "avatar" to avatar,
            "avatar_hash" to hash?.takeIf { avatar != null },
            "state" to stateOf(user.id),
            "last_seen" to lastSeen[user.id],
            "position" to user.position,
            "phone" to user.phone,
            "email" to user.email,
            "bio" to user.bio,
            "birth_date" to user.birthDate,
            "gender" to user.gender,
            "grants" to user.grants.toInt(),
            "groups" to groups.values.filter { user.id in it.members }.map(::groupDto),
            "deleted" to 0,
        )
    }

    private fun groupDto(g: Group) = jsonOf(
        "id" to g.id,
        "parent_id" to g.parentId,
        "name" to g.name,
        "tag" to g.tag,
        "owner_id" to g.ownerId,
        // Bit 0 alone marks an invite group, which is how the client finds the owner's link.
        "grants" to if (g.id in privateGroups) GROUP_GRANT_INVITE else 0,
        "level" to g.level,
        "deleted" to 0,
    )

    companion object {
        /** Tags of groups and meetings. */
        val TAG = Regex("^[a-z0-9]{1,48}$")
        const val STATE_OFFLINE = 1
        const val STATE_ONLINE = 2
        const val STATE_CONFERENCE = 3
        private const val CONTACT_ADD = 1
        private const val CONTACT_DELETE = 2
        private const val GROUP_CREATE = 1
        private const val GROUP_UPDATE = 2
        private const val GROUP_DELETE = 3
        private const val GROUP_GRANT_INVITE = 1
        private const val RESULT_OK = 1
        private const val RESULT_NOT_FOUND = 2
        private const val RESULT_DUPLICATE_TAG = 3
        private const val RESULT_NOT_ALLOWED = 4
        private const val RESULT_SAVED = 1
        private const val RESULT_NAME_TAKEN = 2
        private const val RESULT_DENIED = 4

        fun sha256Hex(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.encodeToByteArray()).joinToString("") { "%02x".format(it) }
    }
}
