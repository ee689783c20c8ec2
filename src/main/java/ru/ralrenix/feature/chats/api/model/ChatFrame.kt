package ru.ralrenix.feature.chats.api.model

/** One frame of chat updates with an optional history page block. */
data class ChatFrame(
    val messages: List<ChatMessage>,
    /** Server status transitions for own messages. */
    val statusUpdates: List<MessageStatusUpdate>,
    val deletedGuids: List<String>,
    val typing: List<TypingSignal>,
    /** Reactions carried by the frame. */
    val reactions: List<ChatReactionEvent> = emptyList(),
    val page: ChatHistoryPage?,
    /** Service types that were dropped. */
    val droppedServiceTypes: List<String>,
) {
    companion object {
        /**
         * Holds one message from ChatMessage.fake(index), empty lists everywhere else, and no
         * paging block.
         */
        fun fake(index: Int = 0) = ChatFrame(
            messages = listOf(ChatMessage.fake(index)),
            statusUpdates = emptyList(),
            deletedGuids = emptyList(),
            typing = emptyList(),
            reactions = emptyList(),
            page = null,
            droppedServiceTypes = emptyList(),
        )
    }
}
