/*
 * A user's emoji reaction, linked to a message by messageGuid; equality compares all six fields.
 */
package ru.ralrenix.feature.chats.database

data class MessageReactionEntity(
    val selfId: Long,
    val messageGuid: String,
    val userId: Long,
    val chatKey: String,
    val emoji: String,
    val dt: Long,
)
