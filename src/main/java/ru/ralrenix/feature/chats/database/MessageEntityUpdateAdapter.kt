/*
 * Overwrites every column of one existing `chat_messages` row with the values of a MessageEntity.
 * The first twenty placeholders set values in the same order the insert adapter uses, and the last
 * two pick the row by self_id and guid. UPDATE OR ABORT makes a constraint clash fail the
 * statement and undo its change instead of skipping it. When no row matches the key, nothing
 * changes.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class MessageEntityUpdateAdapter : EntityDeleteOrUpdateAdapter<MessageEntity>() {
    /**
     * Placeholders 21 and 22 belong to the WHERE clause, after the twenty SET values.
     */
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `chat_messages` SET `self_id` = ?,`guid` = ?,`chat_key` = ?,`author_id` = ?,`author_name` = ?,`type` = ?,`delivery_status` = ?,`is_edited` = ?,`sort_dt` = ?,`dt` = ?,`server_seen` = ?,`body` = ?,`reply_guid` = ?,`reply_author_id` = ?,`reply_author_name` = ?,`reply_text` = ?,`reply_dt` = ?,`outbox_state` = ?,`outbox_attempts` = ?,`outbox_error` = ? WHERE `self_id` = ? AND `guid` = ?"

    /**
     * Positions 1 to 20 are bound exactly as in MessageEntityInsertAdapter.bind, so one entity
     * maps to the same columns on insert and on update.
     */
    protected override fun bind(statement: SQLiteStatement, entity: MessageEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindText(2, entity.guid)
        statement.bindText(3, entity.chatKey)
        statement.bindLong(4, entity.authorId)
        statement.bindText(5, entity.authorName)
        statement.bindLong(6, entity.type.toLong())
        statement.bindText(7, entity.deliveryStatus)
        val _tmp = entity.isEdited
        statement.bindLong(8, if (_tmp) 1L else 0L)
        statement.bindLong(9, entity.sortDt)
        statement.bindLong(10, entity.dt)
        val _tmp_1 = entity.serverSeen
        statement.bindLong(11, if (_tmp_1) 1L else 0L)
        statement.bindText(12, entity.body)
        val _tmpReplyGuid = entity.replyGuid
        if (_tmpReplyGuid == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpReplyGuid)
        }
        val _tmpReplyAuthorId = entity.replyAuthorId
        if (_tmpReplyAuthorId == null) {
            statement.bindNull(14)
        } else {
            statement.bindLong(14, _tmpReplyAuthorId)
        }
        val _tmpReplyAuthorName = entity.replyAuthorName
        if (_tmpReplyAuthorName == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpReplyAuthorName)
        }
        val _tmpReplyText = entity.replyText
        if (_tmpReplyText == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpReplyText)
        }
        val _tmpReplyDt = entity.replyDt
        if (_tmpReplyDt == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmpReplyDt)
        }
        val _tmpOutboxState = entity.outboxState
        if (_tmpOutboxState == null) {
            statement.bindNull(18)
        } else {
            statement.bindText(18, _tmpOutboxState)
        }
        statement.bindLong(19, entity.outboxAttempts.toLong())
        val _tmpOutboxError = entity.outboxError
        if (_tmpOutboxError == null) {
            statement.bindNull(20)
        } else {
            statement.bindText(20, _tmpOutboxError)
        }
        // The key is bound a second time for the WHERE clause. With selfId 5 and guid g1,
        // positions 1 and 21 both get 5 and positions 2 and 22 both get g1, so the matched row
        // keeps its key.
        statement.bindLong(21, entity.selfId)
        statement.bindText(22, entity.guid)
    }
}
