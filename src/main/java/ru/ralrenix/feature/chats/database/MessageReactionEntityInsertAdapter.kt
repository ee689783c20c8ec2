/*
 * Writes one MessageReactionEntity into `chat_reactions`, binding its six fields in column order.
 * INSERT OR REPLACE deletes any row that clashes on a unique key and writes the new one, so the
 * latest values win.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class MessageReactionEntityInsertAdapter : EntityInsertAdapter<MessageReactionEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `chat_reactions` (`self_id`,`message_guid`,`user_id`,`chat_key`,`emoji`,`dt`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: MessageReactionEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindText(2, entity.messageGuid)
        statement.bindLong(3, entity.userId)
        statement.bindText(4, entity.chatKey)
        statement.bindText(5, entity.emoji)
        statement.bindLong(6, entity.dt)
    }
}
