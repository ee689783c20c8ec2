/*
 * Pairs a stored chat with the type of its last message, which may be null.
 */
package ru.ralrenix.feature.chats.database

data class ChatRow(
    val chat: ChatEntity,
    val lastMessageType: Int?,
)
