package ru.ralrenix.feature.chats.api.datasource

import kotlinx.coroutines.flow.Flow
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.ChatReaction
import ru.ralrenix.feature.chats.api.model.ChatReactionEvent
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.api.model.FrameOrigin
import ru.ralrenix.feature.chats.api.model.HistoryCursor
import ru.ralrenix.feature.chats.api.model.OutgoingMessage

/** Local mirror. All operations are scoped to [selfId]. */
interface ChatsLocalDataSource {
    fun getChats(): Flow<List<ChatSummary>>
    fun messages(chatKey: ChatKey, selfId: Long): Flow<List<ChatMessage>>
    /**
     * origin defaults to FrameOrigin.Live, so callers applying any other kind of frame must pass
     * it explicitly.
     */
    suspend fun applyFrame(frame: ChatFrame, selfId: Long, origin: FrameOrigin = FrameOrigin.Live)
    /** Stores an outgoing message locally and returns its local copy. */
    suspend fun enqueue(message: OutgoingMessage, selfId: Long): ChatMessage
    /** Outbox items still waiting to be sent. */
    suspend fun pendingOutbox(selfId: Long): List<OutgoingMessage>
    /**
     * Null when no outbox item with this guid exists for selfId.
     */
    suspend fun outboxMessage(guid: String, selfId: Long): OutgoingMessage?
    suspend fun markStatusRead(guids: List<String>, selfId: Long)
    suspend fun markOutboxFailed(guid: String, selfId: Long, error: String)
    suspend fun markRead(chatKey: ChatKey, selfId: Long)
    /** Incoming messages in the chat still unread. */
    suspend fun unreadIncoming(chatKey: ChatKey, selfId: Long): List<ChatMessage>
    /**
     * Receives the whole set of muted chats in one call, not a single chat and flag.
     */
    suspend fun setMuted(mutedChats: Set<ChatKey>, selfId: Long)
    suspend fun hasMessages(selfId: Long): Boolean
    suspend fun serverWatermark(selfId: Long): Long
    /** Number of stored messages in a chat. */
    suspend fun messageCount(chatKey: ChatKey, selfId: Long): Int
    /**
     * Null when no cursor is stored for this chat.
     */
    suspend fun historyCursor(chatKey: ChatKey, selfId: Long): HistoryCursor?
    suspend fun hasGap(chatKey: ChatKey, selfId: Long): Boolean
    /**
     * Scoped to selfId like every other operation here, so data stored under another selfId is
     * left in place.
     */
    suspend fun clear(selfId: Long)
    /** A user's reaction on one message, null if none. */
    suspend fun reactionOf(
        messageGuid: String,
        userId: Long,
        selfId: Long,
    ): ChatReaction?
    /** Current reactions of a chat. */
    fun reactions(
        chatKey: ChatKey,
        selfId: Long,
    ): Flow<List<ChatReaction>>

    /** Applies one reaction event. */
    suspend fun applyReaction(
        event: ChatReactionEvent,
        selfId: Long,
    )
}
