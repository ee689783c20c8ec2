/*
 * Holds the display data for one chat message bubble, including its reactions, quote and
 * attachments, and builds sample messages that vary with an index.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

/** Пузырь сообщения чата; [isOwn] — сторона отображения. */
data class ChatMessageUi(
    val guid: String,
    val body: String,
    val authorName: String,
    val isOwn: Boolean,
    val showAuthor: Boolean,
    val time: String,
    val ticks: MessageTicks,
    val isEdited: Boolean,
    val isFailed: Boolean,
    val reactions: List<ReactionChipUi> = emptyList(),
    val quote: QuoteUi? = null,
    val attachments: List<AttachmentUi> = emptyList(),
) {
    companion object {
        /**
         * The parity of index picks the variant: an even index gives an own, read message with a
         * quote, and an odd one shows the author with no ticks. Only index 1 gets two reactions
         * and only index 2 gets an attachment, so fake(2) is own, quoted and has one attachment.
         */
        fun fake(index: Int = 0): ChatMessageUi = ChatMessageUi(
            guid = "msg-$index",
            body = "Личный чат: проверка эталона",
            authorName = "Мария Иванова",
            isOwn = index % 2 == 0,
            showAuthor = index % 2 != 0,
            time = "19:23",
            ticks = if (index % 2 == 0) MessageTicks.Read else MessageTicks.None,
            isEdited = false,
            isFailed = false,
            reactions = if (index == 1) listOf(ReactionChipUi.fake(0), ReactionChipUi.fake(1)) else emptyList(),
            quote = if (index % 2 == 0) QuoteUi.fake(index) else null,
            attachments = if (index == 2) listOf(AttachmentUi.fake(0)) else emptyList(),
        )
    }
}
