/*
 * Holds the quoted message's guid, author, text and time, and its fake copies them from
 * ChatMessage.fake at the same index.
 */
package ru.ralrenix.feature.chats.api.model

/**
 * ReplyTarget — сообщение, на которое отвечает исходящее сообщение.
 */
data class ReplyTarget(
    val guid: String,
    val authorId: Long,
    val authorName: String,
    val text: String,
    val dt: Long,
) {
    companion object {
        fun fake(index: Int = 0): ReplyTarget {
            val quoted = ChatMessage.fake(index)
            // Here text is taken from the quoted body and dt from its sortDt.
            return ReplyTarget(
                guid = quoted.guid,
                authorId = quoted.authorId,
                authorName = quoted.authorName,
                text = quoted.body,
                dt = quoted.sortDt,
            )
        }
    }
}
