/*
 * Implements the chat store's data access by running SQL against a RoomDatabase on its
 * connections, split across the chats, chat_messages and chat_reactions tables. Every query
 * filters on self_id, so rows for different local accounts sit side by side and never mix. Single
 * reads and writes open one connection through performSuspending: reads ask for a read-only
 * connection with no transaction, and writes ask for a writable one inside a transaction.
 * Multi-step operations such as applyFrame run the interface's default body inside
 * performInTransactionSuspending, so all their inner calls commit or roll back together. List
 * queries return Flows that run again whenever a table they name changes.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.coroutines.createFlow
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.performInTransactionSuspending
import androidx.room3.util.performSuspending
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ChatsDao_Impl(
  __db: RoomDatabase,
) : ChatsDao {
  /**
   * Database handle shared by every query, Flow and transaction below; it is set once in init.
   */
  private val __db: RoomDatabase

  /**
   * Entity adapters are built once in init and reused for every insert or update, so each call
   * does not create a new one.
   */
  private val __insertAdapterOfMessageEntity: EntityInsertAdapter<MessageEntity>

  private val __insertAdapterOfChatEntity: EntityInsertAdapter<ChatEntity>

  private val __insertAdapterOfMessageReactionEntity: EntityInsertAdapter<MessageReactionEntity>

  private val __updateAdapterOfMessageEntity: EntityDeleteOrUpdateAdapter<MessageEntity>
  /**
   * Assigns the constructor's database to the field and creates the four adapters before any
   * method can run.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMessageEntity = MessageEntityInsertAdapter()
    this.__insertAdapterOfChatEntity = ChatEntityInsertAdapter()
    this.__insertAdapterOfMessageReactionEntity = MessageReactionEntityInsertAdapter()
    this.__updateAdapterOfMessageEntity = MessageEntityUpdateAdapter()
  }

  /**
   * Writes one message row through the insert adapter on a writable connection inside a
   * transaction; what happens on a key conflict is up to the adapter.
   */
  public override suspend fun insertMessage(row: MessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMessageEntity.insert(_connection, row)
  }

  /**
   * Returns the row id that insertAndReturnId reports for the inserted chat, passed straight
   * through to the caller.
   */
  public override suspend fun insertChatIfAbsent(row: ChatEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfChatEntity.insertAndReturnId(_connection, row)
    _result
  }

  /**
   * Stores one reaction row through its insert adapter, in the same way as insertMessage.
   */
  public override suspend fun putReaction(row: MessageReactionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMessageReactionEntity.insert(_connection, row)
  }

  /**
   * Updates the stored message that matches the row's key through the update adapter; if no stored
   * row matches, nothing changes.
   */
  public override suspend fun updateMessage(row: MessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMessageEntity.handle(_connection, row)
  }

  /**
   * Runs the interface's default markRead inside one transaction, so the steps it makes are
   * applied all together or not at all.
   */
  public override suspend fun markRead(selfId: Long, chatKey: String): Unit = performInTransactionSuspending(__db) { super@ChatsDao_Impl.markRead(selfId, chatKey) }

  /**
   * Applies a whole batch of messages, chats, status updates, deletions and reaction changes in
   * one transaction through the interface's default body, so observers of the Flows below see
   * either the whole batch or none of it.
   */
  public override suspend fun applyFrame(
    selfId: Long,
    messages: List<MessageEntity>,
    chats: List<ChatEntity>,
    startRead: Boolean,
    statusUpdates: List<StatusUpdateRow>,
    deletedGuids: List<String>,
    reactions: List<Pair<MessageReactionEntity, Boolean>>,
  ): Unit = performInTransactionSuspending(__db) { super@ChatsDao_Impl.applyFrame(selfId, messages, chats,
      startRead, statusUpdates, deletedGuids, reactions) }

  /**
   * Wraps the default applyReaction in a transaction; isRemoval is passed through unchanged.
   */
  public override suspend fun applyReaction(row: MessageReactionEntity, isRemoval: Boolean): Unit = performInTransactionSuspending(__db) { super@ChatsDao_Impl.applyReaction(row,
      isRemoval) }

  /**
   * Wraps the default applyMessage in a transaction, so its reads and writes see the same data.
   */
  public override suspend fun applyMessage(row: MessageEntity): Unit = performInTransactionSuspending(__db) { super@ChatsDao_Impl.applyMessage(row) }

  /**
   * Wraps the default applyStatusUpdate in a transaction for one status update row.
   */
  public override suspend fun applyStatusUpdate(selfId: Long, update: StatusUpdateRow): Unit = performInTransactionSuspending(__db) { super@ChatsDao_Impl.applyStatusUpdate(selfId,
      update) }

  /**
   * Wraps the default enqueue in a transaction, so the message and its chat are written together.
   */
  public override suspend fun enqueue(row: MessageEntity, chat: ChatEntity): Unit = performInTransactionSuspending(__db) { super@ChatsDao_Impl.enqueue(row, chat) }

  /**
   * Wraps the default recomputeLastMessage in a transaction, so the newest message it reads cannot
   * change before it writes.
   */
  public override suspend fun recomputeLastMessage(selfId: Long, chatKey: String): Unit = performInTransactionSuspending(__db) { super@ChatsDao_Impl.recomputeLastMessage(selfId,
      chatKey) }

  /**
   * Wraps the default clear in a transaction for every row of one self id.
   */
  public override suspend fun clear(selfId: Long): Unit = performInTransactionSuspending(__db) { super@ChatsDao_Impl.clear(selfId) }

  public override fun chats(selfId: Long): Flow<List<ChatRow>> {
    // Chats with unread messages come first, then newer last messages, then titles A to Z; for
    // example an unread chat last active at 50 sorts above a read chat at 90. The LEFT JOIN keeps
    // chats whose last message guid matches no stored message, and their last_message_type is then
    // NULL.
    val _sql: String = "\n        SELECT chats.*, m.type AS last_message_type FROM chats\n        LEFT JOIN chat_messages AS m\n            ON m.self_id = chats.self_id AND m.guid = chats.last_message_guid\n        WHERE chats.self_id = ?\n        ORDER BY (chats.unread_count > 0) DESC, chats.last_message_sort_dt DESC, chats.title ASC\n        "
    // The Flow watches both tables, so a change to messages also refreshes the chat list, because
    // last_message_type comes from chat_messages.
    return createFlow(__db, false, arrayOf("chats", "chat_messages"), { _connection ->
      chats(_connection, _sql, selfId)
    })
  }

  public override suspend fun message(selfId: Long, guid: String): MessageEntity? {
    val _sql: String = "SELECT * FROM chat_messages WHERE self_id = ? AND guid = ?"
    // Looks up one message on a read-only connection; the return type is nullable, so an unknown
    // guid gives null.
    return performSuspending(__db, true, false) { _connection ->
      findMessage(_connection, _sql, selfId, guid)
    }
  }

  public override fun messages(selfId: Long, chatKey: String): Flow<List<MessageEntity>> {
    val _sql: String = "\n        SELECT * FROM chat_messages WHERE self_id = ? AND chat_key = ?\n        ORDER BY sort_dt ASC, guid ASC\n        "
    // Emits one chat's messages oldest first, with guid breaking ties between equal sort_dt
    // values, and emits again on any change to chat_messages.
    return createFlow(__db, false, arrayOf("chat_messages"), { _connection ->
      listChatMessages(_connection, _sql, selfId, chatKey)
    })
  }

  public override suspend fun chat(selfId: Long, chatKey: String): ChatEntity? {
    val _sql: String = "SELECT * FROM chats WHERE self_id = ? AND chat_key = ?"
    // Returns the chat row for the key, or null when the chat is not stored.
    return performSuspending(__db, true, false) { _connection ->
      queryChat(_connection, _sql, selfId, chatKey)
    }
  }

  public override suspend fun storedGuids(selfId: Long, guids: List<String>): List<String> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT guid FROM chat_messages WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND guid IN (")
    val _inputSize: Int = guids.size
    // One placeholder is added per guid, so three guids give "IN (?,?,?)"; the result lists which
    // of the given guids are already stored for this self id.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      storedGuidsQuery(_connection, _sql, selfId, guids)
    }
  }

  public override suspend fun outbox(selfId: Long): List<MessageEntity> {
    // Only rows with a non-null outbox_state count as pending, and they come back in send order:
    // oldest sort_dt first, then guid.
    val _sql: String = "\n        SELECT * FROM chat_messages\n        WHERE self_id = ? AND outbox_state IS NOT NULL\n        ORDER BY sort_dt ASC, guid ASC\n        "
    return performSuspending(__db, true, false) { _connection ->
      readOutbox(_connection, _sql, selfId)
    }
  }

  public override suspend fun newestMessage(selfId: Long, chatKey: String): MessageEntity? {
    // Picks the single message with the highest sort_dt, with the higher guid winning ties, or
    // null if the chat has no messages.
    val _sql: String = "\n        SELECT * FROM chat_messages WHERE self_id = ? AND chat_key = ?\n        ORDER BY sort_dt DESC, guid DESC LIMIT 1\n        "
    return performSuspending(__db, true, false) { _connection ->
      NewestMessageQuery(_connection, _sql, selfId, chatKey)
    }
  }

  public override suspend fun oldestMessage(selfId: Long, chatKey: String): MessageEntity? {
    // Unlike newestMessage, this orders by dt and considers only rows with server_seen = 1, so
    // locally queued messages never count as the oldest.
    val _sql: String = "\n        SELECT * FROM chat_messages\n        WHERE self_id = ? AND chat_key = ? AND server_seen = 1\n        ORDER BY dt ASC, guid ASC LIMIT 1\n        "
    return performSuspending(__db, true, false) { _connection ->
      OldestMessageQuery(_connection, _sql, selfId, chatKey)
    }
  }

  public override suspend fun serverWatermark(selfId: Long): Long? {
    // MAX over no matching rows yields NULL, so the nullable result is null until at least one
    // server-seen message is stored.
    val _sql: String = "SELECT MAX(dt) FROM chat_messages WHERE self_id = ? AND server_seen = 1"
    return performSuspending(__db, true, false) { _connection ->
      readServerWatermark(_connection, _sql, selfId)
    }
  }

  /**
   * DISTINCT gives each chat key once, even when several of the given guids belong to the same
   * chat.
   */
  public override suspend fun chatKeysOf(selfId: Long, guids: List<String>): List<String> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT DISTINCT chat_key FROM chat_messages WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND guid IN (")
    val _inputSize: Int = guids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      queryChatKeysOf(_connection, _sql, selfId, guids)
    }
  }

  public override fun reactions(selfId: Long, chatKey: String): Flow<List<MessageReactionEntity>> {
    val _sql: String = "SELECT * FROM chat_reactions WHERE self_id = ? AND chat_key = ?"
    // Emits every reaction in the chat and re-emits whenever chat_reactions changes.
    return createFlow(__db, false, arrayOf("chat_reactions"), { _connection ->
      readReactions(_connection, _sql, selfId, chatKey)
    })
  }

  /**
   * Returns at most the one reaction that a given user left on a given message, or null when that
   * user has not reacted.
   */
  public override suspend fun reaction(
    selfId: Long,
    messageGuid: String,
    userId: Long,
  ): MessageReactionEntity? {
    val _sql: String = "\n        SELECT * FROM chat_reactions\n        WHERE self_id = ? AND message_guid = ? AND user_id = ?\n        "
    return performSuspending(__db, true, false) { _connection ->
      readReaction(_connection, _sql, selfId, messageGuid, userId)
    }
  }

  public override suspend fun unreadCount(selfId: Long, chatKey: String): Int {
    // Counts messages in the chat whose author_id differs from the bound value and that are newer
    // than the chat's read watermark. COALESCE turns a missing chat row or a NULL watermark into
    // 0; for example, with a watermark of 100, messages at sort_dt 90, 110 and 120 give 2.
    val _sql: String = "\n        SELECT COUNT(*) FROM chat_messages\n        WHERE self_id = ? AND chat_key = ? AND author_id != ?\n            AND sort_dt > COALESCE((\n                SELECT read_watermark_dt FROM chats\n                WHERE chats.self_id = ? AND chats.chat_key = ?\n            ), 0)\n        "
    return performSuspending(__db, true, false) { _connection ->
      unreadCountQuery(_connection, _sql, selfId, chatKey)
    }
  }

  public override suspend fun unreadIncoming(
    selfId: Long,
    chatKey: String,
    readStatus: String,
  ): List<MessageEntity> {
    // The status match is by text, so any delivery_status other than readStatus, including any
    // other stored value, makes the message count as unread; results come oldest first.
    val _sql: String = "\n        SELECT * FROM chat_messages\n        WHERE self_id = ? AND chat_key = ? AND author_id != ?\n            AND delivery_status != ?\n        ORDER BY sort_dt ASC, guid ASC\n        "
    return performSuspending(__db, true, false) { _connection ->
      unreadIncomingQuery(_connection, _sql, selfId, chatKey, readStatus)
    }
  }

  /**
   * Counts every message in one chat for this self id.
   */
  public override suspend fun messageCount(selfId: Long, chatKey: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM chat_messages WHERE self_id = ? AND chat_key = ?"
    return performSuspending(__db, true, false) { _connection ->
      countChatMessages(_connection, _sql, selfId, chatKey)
    }
  }

  public override suspend fun messageCount(selfId: Long): Int {
    // COUNT(*) always returns exactly one row, so LIMIT 1 does not cap the count, which covers
    // every message of the self id.
    val _sql: String = "SELECT COUNT(*) FROM chat_messages WHERE self_id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      countMessages(_connection, _sql, selfId)
    }
  }

  public override suspend fun updateCursor(
    selfId: Long,
    chatKey: String,
    dt: Long?,
    guid: String,
  ) {
    // Null dt stores NULL and clears the cursor. If no chat row matches, nothing is
    // updated and no error is raised.
    val _sql: String = "\n        UPDATE chats SET top_cursor_dt = ?, top_cursor_guid = ?\n        WHERE self_id = ? AND chat_key = ?\n        "
    // Runs the update on a writable connection inside a transaction; the guid is written even when
    // dt is null.
    return performSuspending(__db, false, true) { _connection ->
      updateCursor(_connection, _sql, selfId, chatKey, dt, guid)
    }
  }

  public override suspend fun updateGap(
    selfId: Long,
    chatKey: String,
    hasGap: Boolean,
  ) {
    // Sets or clears the history gap flag on one chat; a key with no stored chat changes nothing.
    val _sql: String = "UPDATE chats SET has_history_gap = ? WHERE self_id = ? AND chat_key = ?"
    return performSuspending(__db, false, true) { _connection ->
      updateGap(_connection, _sql, selfId, chatKey, hasGap)
    }
  }

  public override suspend fun updateOutbox(
    selfId: Long,
    guid: String,
    state: String?,
    error: String?,
    deliveryStatus: String,
  ) {
    // The attempt counter goes up by one on every call, whatever state is passed, and a null state
    // or error stores NULL in that column.
    val _sql: String = "\n        UPDATE chat_messages SET outbox_state = ?, outbox_error = ?,\n            outbox_attempts = outbox_attempts + 1, delivery_status = ?\n        WHERE self_id = ? AND guid = ?\n        "
    return performSuspending(__db, false, true) { _connection ->
      updateOutbox(_connection, _sql, selfId, guid, state, error, deliveryStatus)
    }
  }

  public override suspend fun updateDeliveryStatus(
    selfId: Long,
    guid: String,
    status: String,
  ) {
    // Changes only the delivery status of one message and leaves its outbox columns as they are.
    val _sql: String = "\n        UPDATE chat_messages SET delivery_status = ?\n        WHERE self_id = ? AND guid = ?\n        "
    return performSuspending(__db, false, true) { _connection ->
      updateDeliveryStatus(_connection, _sql, selfId, guid, status)
    }
  }

  public override suspend fun markEdited(selfId: Long, guid: String) {
    // Sets the edited flag and never clears it; calling again has no further effect.
    val _sql: String = "UPDATE chat_messages SET is_edited = 1 WHERE self_id = ? AND guid = ?"
    return performSuspending(__db, false, true) { _connection ->
      markEdited(_connection, _sql, selfId, guid)
    }
  }

  public override suspend fun deleteMessages(selfId: Long, guids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM chat_messages WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND guid IN (")
    val _inputSize: Int = guids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Deletes messages by guid for one self id; guids that are not stored are ignored.
    return performSuspending(__db, false, true) { _connection ->
      deleteMessages(_connection, _sql, selfId, guids)
    }
  }

  public override suspend fun deleteReaction(
    selfId: Long,
    messageGuid: String,
    userId: Long,
  ) {
    val _sql: String = "\n        DELETE FROM chat_reactions\n        WHERE self_id = ? AND message_guid = ? AND user_id = ?\n        "
    // Removes one user's reaction from one message; if none exists, nothing happens.
    return performSuspending(__db, false, true) { _connection ->
      deleteReaction(_connection, _sql, selfId, messageGuid, userId)
    }
  }

  public override suspend fun deleteReactionsOf(selfId: Long, guids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM chat_reactions WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND message_guid IN (")
    val _inputSize: Int = guids.size
    // Matches on message_guid, so every reaction on each listed message is removed.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      deleteReactionsOf(_connection, _sql, selfId, guids)
    }
  }

  public override suspend fun updateTitle(
    selfId: Long,
    chatKey: String,
    title: String,
  ) {
    // Renames one chat without touching its avatar.
    val _sql: String = "UPDATE chats SET title = ? WHERE self_id = ? AND chat_key = ?"
    return performSuspending(__db, false, true) { _connection ->
      updateTitle(_connection, _sql, selfId, chatKey, title)
    }
  }

  public override suspend fun updateProfile(
    selfId: Long,
    chatKey: String,
    title: String,
    avatarUrl: String,
  ) {
    // Writes title and avatar together in one statement, so the two columns always change as a
    // pair.
    val _sql: String = "\n        UPDATE chats SET title = ?, avatar_url = ?\n        WHERE self_id = ? AND chat_key = ?\n        "
    return performSuspending(__db, false, true) { _connection ->
      updateProfile(_connection, _sql, selfId, chatKey, title, avatarUrl)
    }
  }

  public override suspend fun updateLastMessage(
    selfId: Long,
    chatKey: String,
    guid: String?,
    sortDt: Long?,
    preview: String?,
  ) {
    // Null arguments store NULL, which clears the chat's last message preview, guid and sort key
    // together.
    val _sql: String = "\n        UPDATE chats\n        SET last_message_guid = ?, last_message_sort_dt = ?, last_message_preview = ?\n        WHERE self_id = ? AND chat_key = ?\n        "
    return performSuspending(__db, false, true) { _connection ->
      updateLastMessage(_connection, _sql, selfId, chatKey, guid, sortDt, preview)
    }
  }

  public override suspend fun setUnreadCount(
    selfId: Long,
    chatKey: String,
    count: Int,
  ) {
    val _sql: String = "UPDATE chats SET unread_count = ? WHERE self_id = ? AND chat_key = ?"
    // count is passed before the key arguments because its placeholder comes first in the SQL.
    return performSuspending(__db, false, true) { _connection ->
      setUnreadCountQuery(_connection, _sql, count, selfId, chatKey)
    }
  }

  public override suspend fun updateReadWatermark(
    selfId: Long,
    chatKey: String,
    dt: Long?,
    guid: String?,
  ) {
    // Null dt and guid store NULL, so the watermark is cleared and unreadCount falls back to 0 for
    // it.
    val _sql: String = "\n        UPDATE chats SET read_watermark_dt = ?, read_watermark_guid = ?\n        WHERE self_id = ? AND chat_key = ?\n        "
    return performSuspending(__db, false, true) { _connection ->
      updateReadWatermark(_connection, _sql, selfId, chatKey, dt, guid)
    }
  }

  public override suspend fun setMuted(
    selfId: Long,
    chatKey: String,
    muted: Boolean,
  ) {
    val _sql: String = "UPDATE chats SET muted = ? WHERE self_id = ? AND chat_key = ?"
    // muted is passed first because its placeholder precedes the WHERE clause.
    return performSuspending(__db, false, true) { _connection ->
      setMuted(_connection, _sql, muted, selfId, chatKey)
    }
  }

  public override suspend fun unmuteOthers(selfId: Long, mutedKeys: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE chats SET muted = 0 WHERE self_id = ")
    _stringBuilder.append("?")
    // SQLite allows an empty list after NOT IN and treats it as true, so an empty mutedKeys
    // unmutes every chat of the self id.
    _stringBuilder.append(" AND chat_key NOT IN (")
    val _inputSize: Int = mutedKeys.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      unmuteOthersQuery(_connection, _sql, selfId, mutedKeys)
    }
  }

  public override suspend fun unmuteAll(selfId: Long) {
    // Unmutes every chat of the self id.
    val _sql: String = "UPDATE chats SET muted = 0 WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      unmuteAllQuery(_connection, _sql, selfId)
    }
  }

  public override suspend fun clearMessages(selfId: Long) {
    // Deletes all messages of the self id but leaves its chats and reactions in place.
    val _sql: String = "DELETE FROM chat_messages WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      clearMessages(_connection, _sql, selfId)
    }
  }

  public override suspend fun clearChats(selfId: Long) {
    // Deletes all chat rows of the self id; its messages stay unless clearMessages is called as
    // well.
    val _sql: String = "DELETE FROM chats WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      clearChats(_connection, _sql, selfId)
    }
  }

  public companion object {
    /**
     * Both lists are empty, so this store needs no column type converters and no return type
     * converters.
     */
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
