// Part of the replacement of the app's server (see StubServer.kt): 1:1 calls.
package ru.ralrenix.stubs.server

import kotlinx.serialization.json.JsonObject

/** 1:1 calls: ringing (`call_request`), answers (`call_response`) and the call's room. */
internal class Calls(private val hub: Hub) {
    /** A call that rings: the caller's connection and the callee. */
    private class Ring(val caller: Conn, val calleeId: Long)

    private val rings = mutableListOf<Ring>()

    /** Caller's connection id → the user who accepted its call. */
    private val accepted = mutableMapOf<Long, Long>()

    fun request(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val calleeId = p.long("id")
        when (p.int("type")) {
            TYPE_RING -> {
                val callee = hub.users[calleeId]
                fun answer(type: Int) = conn.send(
                    "call_response",
                    jsonOf("id" to calleeId, "connection_id" to 0, "name" to callee?.name.orEmpty(), "type" to type, "time_limit" to 0),
                )
                when {
                    calleeId == me.id -> answer(RESPONSE_SELF)
                    callee == null || hub.connsOf(calleeId).isEmpty() -> answer(RESPONSE_NOT_CONNECTED)
                    busy(calleeId) -> answer(RESPONSE_BUSY)
                    else -> {
                        // A new call from this connection ends the one it rang before.
                        rings.filter { it.caller === conn }.forEach {
                            rings -= it
                            if (it.calleeId != calleeId) ring(conn, me, it.calleeId, TYPE_CANCEL)
                        }
                        rings += Ring(conn, calleeId)
                        ring(conn, me, calleeId, TYPE_RING)
                    }
                }
            }
            TYPE_CANCEL -> {
                val ring = rings.firstOrNull { it.caller === conn && (calleeId == 0L || it.calleeId == calleeId) } ?: return
                rings -= ring
                ring(conn, me, ring.calleeId, TYPE_CANCEL)
            }
        }
    }

    fun response(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val callerConn = p.long("connection_id")
        val ring = rings.firstOrNull {
            it.calleeId == me.id && it.caller.user?.id == p.long("id") && (callerConn == 0L || it.caller.id == callerConn)
        } ?: return
        rings -= ring
        val type = p.int("type")
        // The caller learns who answered and from which connection.
        ring.caller.send(
            "call_response",
            jsonOf("id" to me.id, "connection_id" to conn.id, "name" to me.name, "type" to type, "time_limit" to 0),
        )
        if (type == RESPONSE_ACCEPT) accepted[ring.caller.id] = me.id
        // The call stops ringing on the callee's other devices.
        ring.caller.user?.let { ring(ring.caller, it, me.id, TYPE_CANCEL, except = conn) }
    }

    fun createRoom(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val tag = p.str("tag")
        val members = setOfNotNull(me.id, accepted.remove(conn.id))
        if (hub.conferences.createRoom(tag, me, members)) conn.send("create_temp_conference", jsonOf("tag" to tag))
    }

    fun invite(conn: Conn, p: JsonObject) {
        val me = conn.user ?: return
        val calleeId = p.long("connecter_id")
        if (!hub.conferences.admit(p.str("tag"), me.id, calleeId)) return
        val target = hub.conn(p.long("connecter_connection_id"))?.takeIf { it.user?.id == calleeId }
        (target?.let(::listOf) ?: hub.connsOf(calleeId)).forEach { it.send("send_connect_to_conference", p) }
    }

    /** A caller gone stops its ringing; a callee gone altogether is "not connected" for its caller. */
    fun connectionLost(conn: Conn) {
        val me = conn.user ?: return
        accepted.remove(conn.id)
        rings.filter { it.caller === conn }.forEach {
            rings -= it
            ring(conn, me, it.calleeId, TYPE_CANCEL)
        }
        if (hub.connsOf(me.id).any { it !== conn }) return
        rings.filter { it.calleeId == me.id }.forEach {
            rings -= it
            it.caller.send(
                "call_response",
                jsonOf("id" to me.id, "connection_id" to conn.id, "name" to me.name, "type" to RESPONSE_NOT_CONNECTED, "time_limit" to 0),
            )
        }
    }

    private fun ring(caller: Conn, from: User, calleeId: Long, type: Int, except: Conn? = null) {
        val push = jsonOf("name" to from.name, "id" to from.id, "connection_id" to caller.id, "type" to type, "time_limit" to 0)
        hub.connsOf(calleeId).filter { it !== except }.forEach { it.send("call_request", push) }
    }

    private fun busy(userId: Long): Boolean =
        hub.conferences.inSession(userId) || rings.any { it.calleeId == userId || it.caller.user?.id == userId }

    private companion object {
        const val TYPE_RING = 1
        const val TYPE_CANCEL = 2
        const val RESPONSE_SELF = 1
        const val RESPONSE_NOT_CONNECTED = 2
        const val RESPONSE_ACCEPT = 3
        const val RESPONSE_BUSY = 5
    }
}
