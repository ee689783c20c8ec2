package ru.ralrenix.feature.chats.api.datasource

import kotlinx.coroutines.flow.Flow
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.OutgoingMessage

/** Transport of chat frames to and from the server. */
interface ChatsRemoteDataSource {
    /** All chats frames, including catch-up triggered by [requestSince]. */
    fun getFrames(): Flow<ChatFrame>
    /** Muted chats reported by the server. */
    fun getMutedChats(): Flow<Set<ChatKey>?>
    /** Authenticated and ready to send. */
    fun isReady(): Flow<Boolean>

    /**
     * Returns nothing, so any server reply can only arrive through another channel such as
     * getFrames.
     */
    suspend fun send(message: OutgoingMessage)
    suspend fun sendReadReceipts(guids: List<String>)
    /**
     * requestId is nullable here, unlike in requestPage, where it is required.
     */
    suspend fun setMuted(chatKey: ChatKey, muted: Boolean, requestId: String?)
    /**
     * Only issues the request; the page itself is not returned by this call. beforeDt and
     * beforeGuid may both be null.
     */
    suspend fun requestPage(
        chatKey: ChatKey,
        beforeDt: Long?,
        beforeGuid: String?,
        limit: Int,
        requestId: String,
    )
    /** Requests everything newer than [fromDt]. */
    suspend fun requestSince(fromDt: Long)
    /** Requests the latest messages of every chat. */
    suspend fun requestLatestPerChat()
    /** Peer-visible "typing"/"stopped" signal for a chat. */
    suspend fun sendTyping(
        chatKey: ChatKey,
        authorId: Long,
        authorName: String,
        isActive: Boolean,
    )
    /** Sends an own reaction to the chat. */
    suspend fun sendReaction(
        chatKey: ChatKey,
        targetGuid: String,
        emoji: String,
        remove: Boolean,
        authorId: Long,
        authorName: String,
    )
}
