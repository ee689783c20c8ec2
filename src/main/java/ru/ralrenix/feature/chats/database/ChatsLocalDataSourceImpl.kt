package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import ru.ralrenix.feature.chats.api.datasource.ChatsLocalDataSource
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatHistoryPage
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.ChatReaction
import ru.ralrenix.feature.chats.api.model.ChatReactionEvent
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.api.model.FrameOrigin
import ru.ralrenix.feature.chats.api.model.HistoryCursor
import ru.ralrenix.feature.chats.api.model.OutgoingMessage
import ru.ralrenix.feature.chats.api.model.ReplyTarget
import ru.ralrenix.feature.chats.database.mapper.newChatEntity
import ru.ralrenix.feature.chats.database.mapper.toDomain
import ru.ralrenix.feature.chats.database.mapper.toEntity

/**
 * [ChatsLocalDataSource] over [ChatsDao].
 *
 * Every read and write is scoped by [selfId], the signed-in user. The [getChats]
 * flow derives it from the [selfId] flow; the other calls take it explicitly.
 */
internal class ChatsLocalDataSourceImpl(
    internal val dao: ChatsDao,
    private val selfId: Flow<Long?>,
) : ChatsLocalDataSource {

    /**
     * flatMapLatest drops the previous user's DAO flow when selfId emits a new id; a null id gives
     * an empty list.
     */
    override fun getChats(): Flow<List<ChatSummary>> =
        selfId.flatMapLatest { id -> flow { emitChatsForId(id, this@ChatsLocalDataSourceImpl) } }

    override suspend fun applyFrame(frame: ChatFrame, selfId: Long, origin: FrameOrigin) {
        // Both joined and hadHistory must be computed before dao.applyFrame writes this frame.
        // Afterwards every incoming guid is stored, so joined would always be true and no chat
        // would count as new.
        val overHistory = origin == FrameOrigin.SnapshotOverHistory
        // A page joins the stored timeline when some of its messages are already stored.
        val joined = frame.page != null && dao.storedGuids(selfId, frame.messages.map { it.guid }).isNotEmpty()
        // Over history: the chats that bring new messages and already have stored messages.
        val hadHistory = if (overHistory) {
            // This repeats the lookup used for joined; the frame's messages are not stored yet at
            // this point.
            val storedGuids = dao.storedGuids(selfId, frame.messages.map { it.guid }).toSet()
            // Keys are chatKey.raw strings, the same form markGaps and the DAO use. A chat
            // counts only if it had stored messages before this frame and receives at least one
            // message not already stored.
            frame.messages.groupBy { it.chatKey.raw }
                .filter { (_, incoming) -> incoming.any { it.guid !in storedGuids } }
                .keys.filter { dao.messageCount(selfId, it) > 0 }.toSet()
        } else {
            // Frames of other origins never mark gaps.
            emptySet()
        }

        val messageEntities = frame.messages.map { it.toEntity(selfId) }
        val chatEntities = frame.messages
            .groupBy { it.chatKey }
            .map { (key, msgs) -> newChatEntity(selfId, key, msgs.firstNotNullOfOrNull { it.chatTitle }.orEmpty()) }

        // Every frame except a plain live one without a page writes authoritatively.
        val authoritative = origin != FrameOrigin.Live || frame.page != null
        dao.applyFrame(
            selfId = selfId,
            messages = messageEntities,
            chats = chatEntities,
            startRead = authoritative,
            statusUpdates = frame.statusUpdates.map { StatusUpdateRow(it.guid, it.status?.name, it.isEdited) },
            deletedGuids = frame.deletedGuids,
            reactions = frame.reactions.map {
                MessageReactionEntity(
                    selfId,
                    it.reaction.messageGuid,
                    it.reaction.userId,
                    it.chatKey.raw,
                    it.reaction.emoji,
                    it.reaction.dt,
                ) to it.isRemoval
            },
        )
        // The page runs before markGaps. A chat that is both the page's chat and in hadHistory
        // ends with the gap set and its cursor at the frame's oldest message there.
        frame.page?.let { applyPage(it, frame, selfId, joined) }
        markGaps(frame, selfId, hadHistory)
    }

    /** Flags a history gap in each chat of [hadHistory] and moves its cursor to the frame's oldest message there. */
    private suspend fun markGaps(frame: ChatFrame, selfId: Long, hadHistory: Set<String>) {
        if (hadHistory.isEmpty()) return
        frame.messages.groupBy { it.chatKey.raw }.forEach { (key, msgs) ->
            if (key !in hadHistory) return@forEach
            // groupBy never yields an empty group, so this fallback does not trigger.
            val oldest = msgs.minByOrNull { it.dt } ?: return@forEach
            dao.updateGap(selfId, key, true)
            dao.updateCursor(selfId, key, oldest.dt, oldest.guid)
        }
    }

    /** Page provenance: advance the per-chat paging cursor and clear the history-gap flag. */
    private suspend fun applyPage(page: ChatHistoryPage, frame: ChatFrame, selfId: Long, joined: Boolean) {
        // Without a chat key on the page, fall back to the frame's first message.
        val chatKey = page.chatKey?.raw ?: frame.messages.firstOrNull()?.chatKey?.raw ?: return
        val dt = page.lastDt
        val guid = page.lastGuid
        // The cursor moves only when the page carries both dt and guid; otherwise the stored
        // cursor stays.
        if (dt != null && guid != null) dao.updateCursor(selfId, chatKey, dt, guid)
        // The gap stays while more older history is pending, unless the page joined stored messages.
        if (!joined && page.hasMore) return
        dao.updateGap(selfId, chatKey, false)
    }

    override fun messages(chatKey: ChatKey, selfId: Long): Flow<List<ChatMessage>> =
        dao.messages(selfId, chatKey.raw).map { rows -> rows.map { it.toDomain() } }

    override fun reactions(chatKey: ChatKey, selfId: Long): Flow<List<ChatReaction>> =
        dao.reactions(selfId, chatKey.raw).map { rows ->
            rows.map { ChatReaction(it.messageGuid, it.userId, it.emoji, it.dt) }
        }

    override suspend fun applyReaction(event: ChatReactionEvent, selfId: Long) =
        dao.applyReaction(
            MessageReactionEntity(
                selfId,
                event.reaction.messageGuid,
                event.reaction.userId,
                event.chatKey.raw,
                event.reaction.emoji,
                event.reaction.dt,
            ),
            event.isRemoval,
        )

    override suspend fun reactionOf(messageGuid: String, userId: Long, selfId: Long): ChatReaction? =
        dao.reaction(selfId, messageGuid, userId)
            ?.let { ChatReaction(it.messageGuid, it.userId, it.emoji, it.dt) }

    override suspend fun messageCount(chatKey: ChatKey, selfId: Long): Int =
        dao.messageCount(selfId, chatKey.raw)

    override suspend fun historyCursor(chatKey: ChatKey, selfId: Long): HistoryCursor? {
        val chat = dao.chat(selfId, chatKey.raw) ?: return null
        val dt = chat.topCursorDt
        val guid = chat.topCursorGuid
        // A stored cursor needs both fields. With either one missing, paging falls back to the
        // oldest stored message, or null if the chat has none.
        if (dt != null && guid != null) return HistoryCursor(dt, guid)
        // No stored cursor: page from the oldest stored message.
        val oldest = dao.oldestMessage(selfId, chatKey.raw) ?: return null
        return HistoryCursor(oldest.dt, oldest.guid)
    }

    /**
     * An unknown chat reports no gap.
     */
    override suspend fun hasGap(chatKey: ChatKey, selfId: Long): Boolean =
        dao.chat(selfId, chatKey.raw)?.hasHistoryGap ?: false

    /**
     * This is the messageCount overload without a chat key, so it counts every chat of selfId.
     */
    override suspend fun hasMessages(selfId: Long): Boolean = dao.messageCount(selfId) > 0

    override suspend fun enqueue(message: OutgoingMessage, selfId: Long): ChatMessage {
        val entity = message.toPendingEntity(selfId)
        // An outgoing message has no chat title, so the chat row is given an empty one.
        dao.enqueue(entity, newChatEntity(selfId, message.chatKey, ""))
        return entity.toDomain()
    }

    override suspend fun pendingOutbox(selfId: Long): List<OutgoingMessage> =
        dao.outbox(selfId).map { it.toOutgoing() }

    override suspend fun markOutboxFailed(guid: String, selfId: Long, error: String) {
        // Keep the row but flip its outbox state to failed, with the error.
        dao.updateOutbox(selfId, guid, OUTBOX_FAILED, error, "Failed")
    }

    /**
     * A stored message with a null outboxState is not an outbox message and yields null.
     */
    override suspend fun outboxMessage(guid: String, selfId: Long): OutgoingMessage? =
        dao.message(selfId, guid)?.takeIf { it.outboxState != null }?.toOutgoing()

    override suspend fun serverWatermark(selfId: Long): Long = dao.serverWatermark(selfId) ?: 0L

    override suspend fun markRead(chatKey: ChatKey, selfId: Long) =
        dao.markRead(selfId, chatKey.raw)

    override suspend fun unreadIncoming(chatKey: ChatKey, selfId: Long): List<ChatMessage> =
        dao.unreadIncoming(selfId, chatKey.raw, "Read").map { it.toDomain() }

    /**
     * Each guid is set to "Read" with its own DAO call; an empty list writes nothing.
     */
    override suspend fun markStatusRead(guids: List<String>, selfId: Long) =
        guids.forEach { dao.updateDeliveryStatus(selfId, it, "Read") }

    override suspend fun setMuted(mutedChats: Set<ChatKey>, selfId: Long) {
        // Unmute the chats not in the set, then mute the ones in it.
        val keep = mutedChats.map { it.raw }
        // An empty set unmutes everything through unmuteAll instead of passing an empty list to
        // unmuteOthers.
        if (keep.isEmpty()) dao.unmuteAll(selfId)
        else {
            dao.unmuteOthers(selfId, keep)
            keep.forEach { dao.setMuted(selfId, it, true) }
        }
    }

    override suspend fun clear(selfId: Long) = dao.clear(selfId)

    /**
     * The arguments are positional. dt fills both time fields, status is "Pending", and
     * outboxState is OUTBOX_PENDING.
     */
    private fun OutgoingMessage.toPendingEntity(selfId: Long): MessageEntity =
        MessageEntity(
            selfId,
            guid,
            chatKey.raw,
            authorId,
            authorName,
            1,
            "Pending",
            false,
            dt,
            dt,
            false,
            text,
            replyTo?.guid,
            replyTo?.authorId,
            replyTo?.authorName,
            replyTo?.text,
            replyTo?.dt,
            OUTBOX_PENDING,
            0,
            null,
        )

    private fun MessageEntity.toOutgoing(): OutgoingMessage {
        val quoted = replyText
        // A reply target is rebuilt only when quoted text is stored. Its other missing fields
        // become "" or 0L.
        val target = if (quoted != null) {
            ReplyTarget(
                replyGuid ?: "",
                replyAuthorId ?: 0L,
                replyAuthorName ?: "",
                quoted,
                replyDt ?: 0L,
            )
        } else {
            null
        }
        return OutgoingMessage(guid, ChatKey(chatKey), authorId, authorName, body, dt, target)
    }

    /**
     * These values are stored in MessageEntity.outboxState.
     */
    private companion object {
        const val OUTBOX_PENDING = "PENDING"
        const val OUTBOX_FAILED = "FAILED"
    }
}
