/*
 * Declares the chat feature's data contract. It exposes the account-wide chat list and loading
 * state as StateFlows, per-chat streams of history, messages, reactions and typing keyed by
 * ChatKey, and suspending commands for sending, retrying, reading, reacting, muting and typing.
 * openConversation suspends but closeConversation does not, so a conversation can be released from
 * code outside a coroutine. Implementations are AutoCloseable, so whoever creates one is
 * responsible for closing it.
 */
package ru.ralrenix.feature.chats.api.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

import ru.ralrenix.feature.chats.api.model.ChatHistoryState
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.ChatReaction
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.api.model.ReplyTarget
import ru.ralrenix.feature.chats.api.model.TypingSignal

interface ChatsRepository : AutoCloseable {
    val chats: StateFlow<List<ChatSummary>>
    val isLoading: StateFlow<Boolean>

    /**
     * Можно ли сейчас отправлять сообщения. По умолчанию — всегда `true`.
     */
    val canSendNow: Flow<Boolean>
        get() = flowOf(true)

    suspend fun loadOlder(chatKey: ChatKey)

    fun history(chatKey: ChatKey): StateFlow<ChatHistoryState>

    fun messages(chatKey: ChatKey): Flow<List<ChatMessage>>

    fun reactions(chatKey: ChatKey): Flow<List<ChatReaction>>

    suspend fun send(chatKey: ChatKey, text: String, replyTo: ReplyTarget? = null)

    /**
     * Takes only the message guid and no chat key, so the guid alone has to identify the message
     * to resend.
     */
    suspend fun retry(guid: String)

    suspend fun openConversation(chatKey: ChatKey)

    suspend fun markRead(chatKey: ChatKey)

    suspend fun react(chatKey: ChatKey, messageGuid: String, emoji: String)

    suspend fun setMuted(chatKey: ChatKey, muted: Boolean)

    fun typing(chatKey: ChatKey): StateFlow<List<TypingSignal>>

    suspend fun setTyping(chatKey: ChatKey, isActive: Boolean)

    fun closeConversation(chatKey: ChatKey)
}
