package ru.ralrenix.feature.chats.impl.presentation

import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatKind
import ru.ralrenix.feature.chats.impl.presentation.format.ChatStamp

/**
 * UI-модель строки чата.
 */
data class ChatRowUi(
    /** Ключ строки чата. */
    val key: String,
    /** DM / Group / Channel. */
    val kind: ChatKind,
    /** Что показывать заголовком. */
    val title: String,
    /** Превью последнего сообщения; `null` — пусто. */
    val preview: String?,
    /** Тип последнего сообщения; `null` — нет сообщений. */
    val lastMessageType: Int?,
    /** Момент сортировки последнего сообщения. */
    val lastMessageSortDt: Long?,
    /** Штамп времени правого края строки. */
    val time: ChatStamp,
    /** Счётчик непрочитанных. */
    val unreadCount: Int,
    /** Онлайн собеседника; только DM, `null` — статус неизвестен. */
    val isOnline: Boolean?,
    /** Заглушён. */
    val muted: Boolean,
    /** Contact id of the DM peer. */
    val contactId: Long?,
    /** Хэш аватарки; `null` — нет фото. */
    val avatarHash: String?,
) {
    companion object {
        /**
         * Детерминированная строка для превью и тестов. DM-строки онлайн на чётном индексе;
         * для групп [isOnline] = null.
         */
        fun fake(index: Int = 0): ChatRowUi {
            // Kind and contactId are read from the same ChatKey, so they always match key.
            val keyObj = ChatKey.fake(index)
            val kind = keyObj.kind
            // Values vary with index. For index 4: unreadCount = 4 % 3 = 1, lastMessageSortDt =
            // 1_788_000_000 + 4, and a DM row is online because 4 is even. Sort moments are
            // distinct and grow with index.
            return ChatRowUi(
                key = keyObj.raw,
                kind = kind,
                title = if (kind == ChatKind.Dm) "Мария Иванова" else "Team Sink",
                preview = "Личный чат: проверка эталона",
                lastMessageType = 1,
                lastMessageSortDt = 1_788_000_000L + index,
                time = ChatStamp.fake(index),
                unreadCount = index % 3,
                isOnline = if (kind == ChatKind.Dm) index % 2 == 0 else null,
                muted = false,
                contactId = keyObj.contactId,
                avatarHash = null,
            )
        }
    }
}
