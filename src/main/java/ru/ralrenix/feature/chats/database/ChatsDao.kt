package ru.ralrenix.feature.chats.database

import androidx.room3.Dao
import androidx.room3.Insert
import androidx.room3.OnConflictStrategy
import androidx.room3.Query
import androidx.room3.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Marks an insert result where no row was inserted.
 */
private const val NOT_INSERTED: Long = -1

@Dao
interface ChatsDao {

    // --- Chats --- //

    @Transaction
    @Query(
        "SELECT chats.*, contacts.display_name AS peer_name FROM chats"
            + " LEFT JOIN contacts ON contacts.self_id = chats.self_id"
            + " AND contacts.phone_e164 = chats.peer_phone_e164"
            + " WHERE chats.self_id = :selfId"
            + " ORDER BY chats.last_message_dt DESC, chats.unread_count DESC"
    )
    fun chats(selfId: Long): Flow<List<ChatRow>>

    @Query("SELECT MAX(dt) FROM (SELECT MAX(dt) AS dt FROM server_messages WHERE self_id = :selfId UNION SELECT MAX(dt) AS dt FROM chats WHERE self_id = :selfId UNION SELECT MAX(dt) AS dt FROM messages WHERE self_id = :selfId) WHERE dt IS NOT NULL")
    suspend fun serverWatermark(selfId: Long): Long?

    /** Keeps whatever the user or an earlier sync already chose, returns -1 when nothing was inserted. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertChatIfAbsent(row: ChatEntity): Long

    /** Applies the server's [title] over anything older; [applyFrame] passes only non-empty titles. */
    @Query("UPDATE chats SET peer_display_name = :title WHERE self_id = :selfId AND chat_key = :chatKey AND :title != ''")
    suspend fun updateTitle(selfId: Long, chatKey: String, title: String)

    @Query("UPDATE chats SET unread_count = :count WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun setUnreadCount(selfId: Long, chatKey: String, count: Int)

    @Query("UPDATE chats SET joined_min_dt = :dt, joined_min_guid = :guid WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun updateCursor(selfId: Long, chatKey: String, dt: Long?, guid: String)

    /** Clears every message row of the account in one statement, kept apart from [clearChats]. */
    @Query("DELETE FROM messages WHERE self_id = :selfId")
    suspend fun clearMessages(selfId: Long)

    /** Removes every chat row of the account, the messages themselves are left in place. */
    @Query("DELETE FROM chats WHERE self_id = :selfId")
    suspend fun clearChats(selfId: Long)

    /** Removes the messages of the account first, then its chats. */
    suspend fun clear(selfId: Long) {
        clearMessages(selfId)
        clearChats(selfId)
    }

    @Query("UPDATE chats SET is_muted = :muted WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun setMuted(selfId: Long, chatKey: String, muted: Boolean)

    /** Unmutes every chat of the account outside the given ones, and leaves those as they are. */
    @Query("UPDATE chats SET is_muted = CASE WHEN chat_key IN (:mutedKeys) THEN 1 ELSE 0 END WHERE self_id = :selfId")
    suspend fun unmuteOthers(selfId: Long, mutedKeys: List<String>)

    /** Clears every mute flag of the account. */
    @Query("UPDATE chats SET is_muted = 0 WHERE self_id = :selfId")
    suspend fun unmuteAll(selfId: Long)

    @Query("UPDATE chats SET peer_display_name = :title, peer_avatar_url = :avatarUrl WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun updateProfile(selfId: Long, chatKey: String, title: String, avatarUrl: String)

    @Query("UPDATE chats SET has_gap = :hasGap WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun updateGap(selfId: Long, chatKey: String, hasGap: Boolean)

    /** Moves the read watermark of the chat to the given position. */
    @Query("UPDATE chats SET last_read_dt = :dt, last_read_guid = :guid WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun updateReadWatermark(selfId: Long, chatKey: String, dt: Long?, guid: String?)

    // --- Messages --- //

    @Query(
        "SELECT * FROM messages WHERE self_id = :selfId AND chat_key = :chatKey" +
                " ORDER BY CASE WHEN dt > 0 THEN dt ELSE sort_dt END ASC, id ASC",
    )
    fun messages(
        selfId: Long,
        chatKey: String,
    ): Flow<List<MessageEntity>>

    /**
     * Moves the read watermark of the chat to its newest message and clears its unread
     * counter.
     */
    suspend fun markRead(
        selfId: Long,
        chatKey: String,
    ) {
        val newest = newestMessage(selfId, chatKey)
        updateReadWatermark(selfId, chatKey, newest?.sortDt, newest?.guid)
        setUnreadCount(selfId, chatKey, 0)
    }

    /**
     * Applies a batch of messages, status updates, deletions, reactions and chats.
     *
     * Chats that were inserted for the first time are marked read when [startRead] is set,
     * and every chat touched by a message or a deletion gets its preview and unread counter
     * recomputed at the end.
     */
    suspend fun applyFrame(
        selfId: Long,
        messages: List<MessageEntity>,
        chats: List<ChatEntity>,
        startRead: Boolean,
        statusUpdates: List<StatusUpdateRow>,
        deletedGuids: List<String>,
        reactions: List<Pair<MessageReactionEntity, Boolean>> = emptyList(),
    ) {
        val touched = LinkedHashSet<String>()
        for (row in messages) {
            applyMessage(row)
            touched.add(row.chatKey)
        }
        for (update in statusUpdates) {
            applyStatusUpdate(selfId, update)
        }
        if (deletedGuids.isNotEmpty()) {
            // The chats are looked up before the rows that point at them are gone.
            touched.addAll(chatKeysOf(selfId, deletedGuids))
            deleteMessages(selfId, deletedGuids)
            deleteReactionsOf(selfId, deletedGuids)
        }
        for ((reaction, isRemoval) in reactions) {
            applyReaction(reaction, isRemoval)
        }
        val firstSeen = LinkedHashSet<String>()
        for (chat in chats) {
            if (insertChatIfAbsent(chat) != NOT_INSERTED) {
                firstSeen.add(chat.chatKey)
            }
            if (chat.title.isNotEmpty()) {
                updateTitle(selfId, chat.chatKey, chat.title)
            }
        }
        if (startRead) {
            for (chatKey in firstSeen) {
                markRead(selfId, chatKey)
            }
        }
        for (chatKey in touched) {
            recomputeLastMessage(selfId, chatKey)
        }
    }

    /**
     * Records a reaction following the newest-by-dt rule, an event arriving behind a newer
     * one for the same user must not win, whatever order the frames came in.
     */
    suspend fun applyReaction(row: MessageReactionEntity, isRemoval: Boolean) {
        val existing = reaction(row.selfId, row.messageGuid, row.userId)
        if (existing != null && existing.dt > row.dt) return
        if (isRemoval) {
            deleteReaction(row.selfId, row.messageGuid, row.userId)
        } else {
            putReaction(row)
        }
    }

    /**
     * Inserts a new message or updates the stored one, keeping its sort position, its
     * delivery status when the incoming copy is an edit, its outbox attempts, and its outbox
     * state and error until the server has seen the message.
     */
    suspend fun applyMessage(row: MessageEntity) {
        val existing = row.guid.let { message(row.selfId, it) }
        if (existing != null) {
            val sortDt = existing.sortDt
            val incoming =
                row.copy(
                    deliveryStatus = if (row.isEdited) existing.deliveryStatus else row.deliveryStatus,
                    sortDt = sortDt,
                    outboxState = if (row.serverSeen) null else existing.outboxState,
                    outboxAttempts = existing.outboxAttempts,
                    outboxError = if (row.serverSeen) null else existing.outboxError,
                )
            updateMessage(incoming)
        } else {
            insertMessage(row)
        }
    }

    suspend fun applyStatusUpdate(
        selfId: Long,
        update: StatusUpdateRow,
    ) {
        message(selfId, update.guid) ?: return
        update.status?.let { updateDeliveryStatus(selfId, update.guid, it) }
        if (update.isEdited) markEdited(selfId, update.guid)
    }

    /**
     * Persists a composed message together with the chat it belongs to, creating the chat
     * only when it is missing, and refreshes the chat preview.
     */
    suspend fun enqueue(
        row: MessageEntity,
        chat: ChatEntity,
    ) {
        insertChatIfAbsent(chat)
        applyMessage(row)
        recomputeLastMessage(row.selfId, row.chatKey)
    }

    /**
     * Points the chat preview at the newest message and recomputes the unread counter of the
     * chat from the messages stored on the device.
     */
    suspend fun recomputeLastMessage(
        selfId: Long,
        chatKey: String,
    ) {
        val newest = newestMessage(selfId, chatKey)
        updateLastMessage(selfId, chatKey, newest?.guid, newest?.sortDt, newest?.body)
        val unread = unreadCount(selfId, chatKey)
        setUnreadCount(selfId, chatKey, unread)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putReaction(row: MessageReactionEntity)

    @Query("DELETE FROM message_reactions WHERE self_id = :selfId AND message_guid = :messageGuid AND user_id = :userId")
    suspend fun deleteReaction(selfId: Long, messageGuid: String, userId: Long)

    @Query("DELETE FROM message_reactions WHERE self_id = :selfId AND message_guid IN (:guids)")
    suspend fun deleteReactionsOf(selfId: Long, guids: List<String>)

    @Query("SELECT * FROM message_reactions WHERE self_id = :selfId AND chat_key = :chatKey")
    fun reactions(selfId: Long, chatKey: String): Flow<List<MessageReactionEntity>>

    @Query("SELECT * FROM message_reactions WHERE self_id = :selfId AND message_guid = :messageGuid AND user_id = :userId")
    suspend fun reaction(selfId: Long, messageGuid: String, userId: Long): MessageReactionEntity?

    @Query("SELECT COUNT(*) FROM messages WHERE self_id = :selfId")
    suspend fun messageCount(selfId: Long): Int

    @Query("SELECT * FROM messages WHERE self_id = :selfId AND chat_key = :chatKey ORDER BY CASE WHEN dt > 0 THEN dt ELSE sort_dt END ASC, id ASC LIMIT 1")
    suspend fun oldestMessage(selfId: Long, chatKey: String): MessageEntity?

    @Query("SELECT * FROM messages WHERE self_id = :selfId AND chat_key = :chatKey ORDER BY CASE WHEN dt > 0 THEN dt ELSE sort_dt END DESC, id DESC LIMIT 1")
    suspend fun newestMessage(selfId: Long, chatKey: String): MessageEntity?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertMessage(row: MessageEntity)

    @Query("SELECT * FROM messages WHERE self_id = :selfId AND is_outbox = 1 ORDER BY id ASC")
    suspend fun outbox(selfId: Long): List<MessageEntity>

    @Query("UPDATE messages SET outbox_state = :state, outbox_error = :error, delivery_status = :deliveryStatus WHERE self_id = :selfId AND guid = :guid")
    suspend fun updateOutbox(selfId: Long, guid: String, state: String?, error: String?, deliveryStatus: String)

    @Query("SELECT * FROM messages WHERE self_id = :selfId AND guid = :guid")
    suspend fun message(selfId: Long, guid: String): MessageEntity?

    @Query("UPDATE chats SET last_message_guid = :guid, last_message_body = :preview, last_message_dt = :sortDt WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun updateLastMessage(selfId: Long, chatKey: String, guid: String?, sortDt: Long?, preview: String?)

    @Query("UPDATE messages SET delivery_status = :status WHERE self_id = :selfId AND guid = :guid")
    suspend fun updateDeliveryStatus(selfId: Long, guid: String, status: String)

    @Query("UPDATE messages SET is_edited = 1 WHERE self_id = :selfId AND guid = :guid")
    suspend fun markEdited(selfId: Long, guid: String)

    @Query("SELECT COUNT(*) FROM messages WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun messageCount(selfId: Long, chatKey: String): Int

    /** Which of the given guids this device already holds. */
    @Query("SELECT guid FROM messages WHERE self_id = :selfId AND guid IN (:guids)")
    suspend fun storedGuids(selfId: Long, guids: List<String>): List<String>

    @Query("DELETE FROM messages WHERE self_id = :selfId AND guid IN (:guids)")
    suspend fun deleteMessages(selfId: Long, guids: List<String>)

    /**
     * Which chats the given guids belong to, read before deleting them since afterwards the
     * rows to ask are gone and the chat would otherwise go uncleared.
     */
    @Query("SELECT DISTINCT chat_key FROM messages WHERE self_id = :selfId AND guid IN (:guids)")
    suspend fun chatKeysOf(selfId: Long, guids: List<String>): List<String>

    /**
     * Every incoming message of a chat, written by someone else, whose status is not read yet.
     */
    @Query(
        "SELECT * FROM messages WHERE self_id = :selfId AND chat_key = :chatKey AND left_side = 1 AND delivery_status != :readStatus AND sort_dt > COALESCE((SELECT last_read_dt FROM chats WHERE self_id = :selfId AND chat_key = :chatKey), 0) AND unread_checked = 0",
    )
    suspend fun unreadIncoming(
        selfId: Long,
        chatKey: String,
        readStatus: String,
    ): List<MessageEntity>

    /** The received messages above the read watermark of the chat. */
    @Query(
        "SELECT COUNT(*) FROM messages WHERE self_id = :selfId AND chat_key = :chatKey AND left_side = 1 AND delivery_status != 'READ' AND (sort_dt > COALESCE((SELECT last_read_dt FROM chats WHERE self_id = :selfId AND chat_key = :chatKey), 0) OR (dt = 0 AND id > COALESCE((SELECT last_read_position FROM chats WHERE self_id = :selfId AND chat_key = :chatKey), 0)))",
    )
    suspend fun unreadCount(selfId: Long, chatKey: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateMessage(row: MessageEntity)

    @Query("SELECT * FROM chats WHERE self_id = :selfId AND chat_key = :chatKey")
    suspend fun chat(selfId: Long, chatKey: String): ChatEntity?
}
