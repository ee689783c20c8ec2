package ru.ralrenix.feature.chats.api.model

data class ChatMessage(
    val guid: String,
    val chatKey: ChatKey,
    val authorId: Long,
    val authorName: String,
    /** Тип сообщения (см. константы TYPE_*). */
    val type: Int,
    val deliveryStatus: MessageDeliveryStatus,
    val isEdited: Boolean,
    /** Ключ сортировки ленты. */
    val sortDt: Long,
    /** Время сообщения. */
    val dt: Long,
    val serverSeen: Boolean,
    val body: String,
    /** Название чата; может отсутствовать. */
    val chatTitle: String?,
    /** Цитируемое сообщение, если есть. */
    val replyTo: ReplyTarget? = null,
) {
    /**
     * Типизированный вид сообщения: звонок, вход и выход участника — Event,
     * всё остальное — Text (см. [ChatMessageKind]).
     */
    val kind: ChatMessageKind
        get() =
            when (type) {
                // TYPE_SERVICE and any unlisted code fall through to Text as well, so a new event
                // code must be added to the Event branch or it shows as text.
                TYPE_TEXT, TYPE_TYPING -> ChatMessageKind.Text
                TYPE_CALL, TYPE_JOIN, TYPE_LEAVE -> ChatMessageKind.Event
                else -> ChatMessageKind.Text
            }

    companion object {
        /** Обычный текст. */
        const val TYPE_TEXT = 1

        /** Звонок в конференции. */
        const val TYPE_CALL = 2

        /** Участник присоединился. */
        const val TYPE_JOIN = 3

        /** Участник вышел. */
        const val TYPE_LEAVE = 4

        /** Служебное сообщение. */
        const val TYPE_SERVICE = 14

        /** Набор текста. */
        const val TYPE_TYPING = 11

        fun fake(index: Int = 0): ChatMessage {
            // Each index is one minute later: index 2 gives dt 1_788_000_120 and guid
            // "msg-1788000120-fake2". sortDt equals dt, so fakes sort by index. index times 60L is
            // computed as Long.
            val dt = 1_788_000_000L + index * 60L
            return ChatMessage(
                guid = "msg-$dt-fake$index",
                chatKey = ChatKey.fake(index),
                authorId = 2_288_000_010L + index,
                authorName = "Мария Иванова",
                type = ChatMessage.TYPE_TEXT,
                deliveryStatus = MessageDeliveryStatus.Read,
                isEdited = false,
                sortDt = dt,
                dt = dt,
                serverSeen = true,
                body = "Личный чат: проверка эталона",
                chatTitle = "Мария Иванова",
            )
        }
    }
}
