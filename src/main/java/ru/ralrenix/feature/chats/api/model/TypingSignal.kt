/*
 * Carries one typing indicator for a chat: who is typing and whether that person has started or
 * stopped.
 */
package ru.ralrenix.feature.chats.api.model

data class TypingSignal(
    val chatKey: ChatKey,
    val authorId: Long,
    val authorName: String,
    val isActive: Boolean,
) {
    companion object {
        /**
         * Builds a sample signal where the index feeds both the chat key and the author id, so
         * fake(1) gets author 2_288_000_011.
         */
        fun fake(index: Int = 0): TypingSignal = TypingSignal(
            chatKey = ChatKey.fake(index),
            authorId = 2_288_000_010L + index,
            authorName = "Мария Иванова",
            isActive = true,
        )
    }
}
