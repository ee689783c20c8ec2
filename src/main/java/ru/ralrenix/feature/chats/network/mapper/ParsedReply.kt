package ru.ralrenix.feature.chats.network.mapper

/**
 * authorId is 0 when author_id is missing or non-numeric.
 */
data class ParsedReply(
    val guid: String,
    val authorId: Long,
    val authorName: String,
    val text: String,
    /** Отметка времени; 0, если не задана. */
    val dt: Long,
)
