/*
 * Runs hand-written statements for the chats database over a raw SQLiteConnection. Each function
 * prepares the caller's SQL, binds its arguments by position, steps the statement and closes it in
 * finally, so a throw while binding or reading still releases it. The caller's placeholder order
 * must match the binding order documented on each function. Reads return a plain list or an Int;
 * writes step once and ignore the result.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Binds selfId to placeholder 1 and each guid from placeholder 2 on, and returns column 0 of every
 * row.
 */
internal fun storedGuidsQuery(connection: SQLiteConnection, sql: String, selfId: Long, guids: List<String>): List<String> {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        // The SQL needs 1 + guids.size placeholders: with three guids it takes four, bound selfId,
        // g1, g2, g3. An empty list binds selfId alone.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        for (_item: String in guids) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        val _result: MutableList<String> = mutableListOf()
        // Each step() that returns true moves to the next row. Only column 0 is read, so the
        // SELECT must put the wanted text value first.
        while (_stmt.step()) {
            _result.add(_stmt.getText(0))
        }
        return _result
    } finally {
        _stmt.close()
    }
}

/**
 * sql takes five placeholders: selfId, chatKey, the author to leave out (selfId again), then
 * selfId and chatKey of the watermark subquery. Returns column 0 of the first row, or 0.
 */
internal fun unreadCountQuery(connection: SQLiteConnection, sql: String, selfId: Long, chatKey: String): Int {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        _stmt.bindLong(1, selfId)
        _stmt.bindText(2, chatKey)
        _stmt.bindLong(3, selfId)
        _stmt.bindLong(4, selfId)
        _stmt.bindText(5, chatKey)
        // One row is expected. No row gives 0, and the 64-bit value is narrowed to Int.
        return if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
        _stmt.close()
    }
}

/**
 * sql takes selfId, chatKey, the author to leave out (selfId again) and readStatus, in that order.
 * Maps every row to a MessageEntity in the query's order.
 */
internal fun unreadIncomingQuery(
    connection: SQLiteConnection,
    sql: String,
    selfId: Long,
    chatKey: String,
    readStatus: String,
): List<MessageEntity> {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        _stmt.bindLong(1, selfId)
        _stmt.bindText(2, chatKey)
        _stmt.bindLong(3, selfId)
        _stmt.bindText(4, readStatus)
        // Columns are looked up by name; a missing one throws before any row is read.
        val _columns: Map<String, Int> = listOf(
            "self_id", "guid", "chat_key", "author_id", "author_name", "type", "delivery_status",
            "is_edited", "sort_dt", "dt", "server_seen", "body", "reply_guid", "reply_author_id",
            "reply_author_name", "reply_text", "reply_dt", "outbox_state", "outbox_attempts", "outbox_error",
        ).associateWith { getColumnIndexOrThrow(_stmt, it) }
        // These helpers read the row the statement is on at that moment, so they are only called
        // inside the step() loop; a NULL column comes back as null.
        fun long(name: String): Long? = _columns.getValue(name).let { if (_stmt.isNull(it)) null else _stmt.getLong(it) }
        fun text(name: String): String? = _columns.getValue(name).let { if (_stmt.isNull(it)) null else _stmt.getText(it) }
        val _result: MutableList<MessageEntity> = mutableListOf()
        while (_stmt.step()) {
            // A column read with !! must be non-null: a NULL there throws NullPointerException and
            // the whole read returns nothing. is_edited and server_seen become true for any
            // non-zero value, and type and outbox_attempts are narrowed from Long to Int.
            _result.add(
                MessageEntity(
                    selfId = long("self_id")!!,
                    guid = text("guid")!!,
                    chatKey = text("chat_key")!!,
                    authorId = long("author_id")!!,
                    authorName = text("author_name")!!,
                    type = long("type")!!.toInt(),
                    deliveryStatus = text("delivery_status")!!,
                    isEdited = long("is_edited")!! != 0L,
                    sortDt = long("sort_dt")!!,
                    dt = long("dt")!!,
                    serverSeen = long("server_seen")!! != 0L,
                    body = text("body")!!,
                    replyGuid = text("reply_guid"),
                    replyAuthorId = long("reply_author_id"),
                    replyAuthorName = text("reply_author_name"),
                    replyText = text("reply_text"),
                    replyDt = long("reply_dt"),
                    outboxState = text("outbox_state"),
                    outboxAttempts = long("outbox_attempts")!!.toInt(),
                    outboxError = text("outbox_error"),
                ),
            )
        }
        return _result
    } finally {
        _stmt.close()
    }
}

/**
 * Placeholders are bound as count, selfId, chatKey.
 */
internal fun setUnreadCountQuery(connection: SQLiteConnection, sql: String, count: Int, selfId: Long, chatKey: String) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        _stmt.bindLong(1, count.toLong())
        _stmt.bindLong(2, selfId)
        _stmt.bindText(3, chatKey)
        // The step result is not checked, so a statement that matches no row changes nothing and
        // reports nothing here.
        _stmt.step()
    } finally {
        _stmt.close()
    }
}

/**
 * Binds selfId to placeholder 1 and each kept chat key from placeholder 2 on, then runs sql once.
 */
internal fun unmuteOthersQuery(connection: SQLiteConnection, sql: String, selfId: Long, mutedKeys: List<String>) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        // As in storedGuidsQuery, the SQL needs 1 + mutedKeys.size placeholders; with an empty
        // list only selfId is bound.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        for (_item: String in mutedKeys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        _stmt.step()
    } finally {
        _stmt.close()
    }
}

/**
 * Binds selfId as placeholder 1 and runs sql once.
 */
internal fun unmuteAllQuery(connection: SQLiteConnection, sql: String, selfId: Long) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        _stmt.bindLong(1, selfId)
        _stmt.step()
    } finally {
        _stmt.close()
    }
}
