/*
 * Maps a ChatEntity onto one row of the `chats` table: createQuery supplies an insert with
 * seventeen placeholders, and bind fills them from the entity in the same order as the column
 * list. INSERT OR IGNORE means a row that clashes with an existing key or constraint is skipped,
 * and the stored row keeps its old values, so this path never refreshes a chat. Nullable fields
 * are written as SQL NULL and booleans as 0 or 1.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class ChatEntityInsertAdapter : EntityInsertAdapter<ChatEntity>() {
    /**
     * Each placeholder position matches the column at the same place in the list, so adding or
     * moving a column means changing both this string and bind in step.
     */
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `chats` (`self_id`,`chat_key`,`kind`,`peer_id`,`conference_tag`,`title`,`avatar_url`,`last_message_guid`,`last_message_sort_dt`,`last_message_preview`,`unread_count`,`read_watermark_dt`,`read_watermark_guid`,`top_cursor_dt`,`top_cursor_guid`,`has_history_gap`,`muted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Positions are one-based: 1 is self_id and 17 is muted.
     */
    protected override fun bind(statement: SQLiteStatement, entity: ChatEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindText(2, entity.chatKey)
        statement.bindText(3, entity.kind)
        // Each nullable value is read into a local once, so the null check and the bind see the
        // same value; a null peer id is stored as NULL, not as zero.
        val _tmpPeerId = entity.peerId
        if (_tmpPeerId == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmpPeerId)
        }
        val _tmpConferenceTag = entity.conferenceTag
        if (_tmpConferenceTag == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpConferenceTag)
        }
        statement.bindText(6, entity.title)
        val _tmpAvatarUrl = entity.avatarUrl
        if (_tmpAvatarUrl == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpAvatarUrl)
        }
        val _tmpLastMessageGuid = entity.lastMessageGuid
        if (_tmpLastMessageGuid == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpLastMessageGuid)
        }
        val _tmpLastMessageSortDt = entity.lastMessageSortDt
        if (_tmpLastMessageSortDt == null) {
            statement.bindNull(9)
        } else {
            statement.bindLong(9, _tmpLastMessageSortDt)
        }
        val _tmpLastMessagePreview = entity.lastMessagePreview
        if (_tmpLastMessagePreview == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpLastMessagePreview)
        }
        // unreadCount is an Int, widened because integers are bound only as Long; for example 7 is
        // bound as 7L.
        statement.bindLong(11, entity.unreadCount.toLong())
        val _tmpReadWatermarkDt = entity.readWatermarkDt
        if (_tmpReadWatermarkDt == null) {
            statement.bindNull(12)
        } else {
            statement.bindLong(12, _tmpReadWatermarkDt)
        }
        val _tmpReadWatermarkGuid = entity.readWatermarkGuid
        if (_tmpReadWatermarkGuid == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpReadWatermarkGuid)
        }
        val _tmpTopCursorDt = entity.topCursorDt
        if (_tmpTopCursorDt == null) {
            statement.bindNull(14)
        } else {
            statement.bindLong(14, _tmpTopCursorDt)
        }
        val _tmpTopCursorGuid = entity.topCursorGuid
        if (_tmpTopCursorGuid == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpTopCursorGuid)
        }
        // true is written as 1 and false as 0, which queryChat reads back with a `!= 0` test.
        val _tmp = entity.hasHistoryGap
        statement.bindLong(16, if (_tmp) 1L else 0L)
        val _tmp_1 = entity.muted
        statement.bindLong(17, if (_tmp_1) 1L else 0L)
    }
}
