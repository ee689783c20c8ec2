/*
 * Carries everything the UI needs to send one message: target chat key, author id and name, text,
 * timestamp and an optional quoted reply; the companion builds a test instance per index.
 */
package ru.ralrenix.feature.chats.api.model

/**
 * OutgoingMessage — исходящее сообщение, которое UI отправляет в диалог;
 * [replyTo] задаёт сообщение, на которое идёт ответ.
 */
data class OutgoingMessage(
    val guid: String,
    val chatKey: ChatKey,
    val authorId: Long,
    val authorName: String,
    val text: String,
    val dt: Long,
    val replyTo: ReplyTarget? = null,
) {
    companion object {
        fun fake(index: Int = 0): OutgoingMessage {
            // Timestamps step by 60 per index, so index 2 gives 1_788_000_120.
            val dt = 1_788_000_000L + index * 60L
            // The guid is the dt digits plus "000-fake-" and the index, e.g. index 1 gives
            // "1788000060000-fake-1"; replyTo keeps its null default.
            return OutgoingMessage(
                guid = "$dt" + "000-fake-$index",
                chatKey = ChatKey.fake(index),
                authorId = 2_288_000_010L,
                authorName = "Игорь Белов",
                text = "Проверка отправки",
                dt = dt,
            )
        }
    }
}
