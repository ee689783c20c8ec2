package ru.ralrenix.feature.chats.api.model

/**
 * ChatSummary — одна запись в списке диалогов: заголовок, аватар,
 * последнее сообщение, счётчик непрочитанных и признаки диалога.
 */
data class ChatSummary(
    val key: ChatKey,
    val kind: ChatKind,
    val title: String,
    val avatarHash: String?,
    val lastMessagePreview: String?,
    val lastMessageType: Int?,
    val lastMessageSortDt: Long?,
    val unreadCount: Int,
    val muted: Boolean,
    val isOnline: Boolean?,
) {
    companion object {
        /** Тестовый диалог с заполненными полями для указанного индекса. */
        fun fake(index: Int = 0): ChatSummary {
            val key = ChatKey.fake(index)
            // kind comes from key.kind, so a fake never disagrees with its key. Index 4 gives
            // lastMessageSortDt 1_788_000_240, unreadCount 1 and isOnline true; index times 60L is
            // computed as Long.
            return ChatSummary(
                key = key,
                kind = key.kind,
                title = if (key.kind == ChatKind.Dm) "Ольга Смирнова" else "Team Sink",
                avatarHash = null,
                lastMessagePreview = "Личный чат: проверка эталона",
                lastMessageType = 1,
                lastMessageSortDt = 1_788_000_000L + index * 60L,
                unreadCount = index % 3,
                muted = false,
                isOnline = index % 2 == 0,
            )
        }
    }
}
