package ru.ralrenix.feature.chats.impl.presentation.chat

import androidx.compose.runtime.Immutable

/**
 * Снимок экрана переписки.
 */
@Immutable
data class ChatState(
    val title: String = "",
    val isConference: Boolean = false,
    val chatKey: String = "",
    val inMeeting: Boolean = false,
    val isOnline: Boolean? = null,
    val contactId: Long? = null,
    /** Хеш аватара собеседника. */
    val avatarHash: String? = null,
    val items: List<ChatFeedItem> = emptyList(),
    val draft: String = "",
    val isLoadingOlder: Boolean = false,
    /** Подгружается более свежее продолжение ленты. */
    val isToppingUp: Boolean = false,
    /** Есть ли ещё что догружать вверх. */
    val hasMore: Boolean = true,
    /** Имена тех, кто прямо сейчас печатает (без себя). Пусто — никто не печатает. */
    val typingNames: List<String> = emptyList(),
    /** Выключены ли для чата уведомления — иконка в шапке. */
    val isMuted: Boolean = false,
    /**
     * Лента открыта от удержанной точки, а следующее за ней не подтянуто.
     */
    val hasGap: Boolean = false,
    /**
     * От какого сообщения открыта удержанная лента.
     */
    val heldMessageGuid: String? = null,
    /** Активная цитата ответа (бар над полем ввода). null — черновик не ответ. */
    val replyTo: QuoteUi? = null,
    /** Открытое во весь экран изображение. null — просмотрщик закрыт. */
    val openedPicture: AttachmentUi? = null,
    /** Только что отосланное вложение в превью, пока эхо сообщения не подоспело. */
    val sending: SendingAttachment? = null,
    /** Последнее вложение не ушло — баннер «не отправлено, повторить». */
    val attachmentError: AttachmentError? = null,
    /** Отправка стоит в очереди. */
    val queued: Boolean = false,
    /**
     * Завершено ли открытие экрана: пока модель не загружена, пустая лента не означает пустой чат.
     */
    val openingSettled: Boolean = true,
    /**
     * Число непрочитанных в момент открытия — чтобы разделитель «новые» относился к
     * непрочитанному на входе.
     */
    val unreadAtOpen: Int = 0,
) {
    /** Предлагать ли позвонить из шапки. */
    val canCall: Boolean
        get() = !inMeeting && (isConference || contactId != null && title.isNotBlank())

    /** Показывать ли статус собеседника под именем (не в конференции и не в очереди). */
    val showsPresence: Boolean
        get() = !isConference && !queued

    /** Кнопка отправки доступна, когда в поле есть текст. */
    val canSend: Boolean
        get() = draft.isNotBlank()

    /**
     * Empty only when the feed has no items and no older page is loading, so a load in progress is
     * not shown as an empty chat.
     */
    val isEmpty: Boolean
        get() = items.isEmpty() && !isLoadingOlder

    /** Кто-то сейчас печатает (без себя). */
    val isSomeoneTyping: Boolean
        get() = typingNames.isNotEmpty()

    /** Печатает ли собеседник — надпись заменяет статус в шапке (только в диалоге 1:1). */
    val typingInHeader: Boolean
        get() = !isConference && isSomeoneTyping

    /** В конференции печатание уходит обычной строкой в конце ленты, а не в шапке. */
    val typingInFeed: Boolean
        get() = isConference && isSomeoneTyping

    /**
     * Последний элемент ленты — своё сообщение.
     */
    val endsWithOwnMessage: Boolean
        get() = (items.lastOrNull() as? ChatFeedItem.Message)?.message?.isOwn == true

    companion object {
        /**
         * Preview sample: a one-to-one chat with the contact online, a day header and two
         * messages. The draft is empty, so canSend is false, and hasMore is false, so nothing is
         * left to load upward. canCall is also false because contactId is null and this is not a
         * conference.
         */
        fun fake(): ChatState =
            ChatState(
                title = "Мария Иванова",
                isConference = false,
                isOnline = true,
                items = listOf(
                    ChatFeedItem.Day("Сегодня"),
                    ChatFeedItem.Message(ChatMessageUi.fake(1)),
                    ChatFeedItem.Message(ChatMessageUi.fake(0)),
                ),
                draft = "",
                hasMore = false,
            )
    }
}
