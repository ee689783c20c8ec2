/*
 * Holds one emoji reaction by a user on the message with the given guid, plus a builder of sample
 * reactions.
 */
package ru.ralrenix.feature.chats.api.model

data class ChatReaction(
    val messageGuid: String,
    val userId: Long,
    val emoji: String,
    val dt: Long,
) {
    companion object {
        private val EMOJI = listOf("👍", "❤️", "😂")

        /**
         * The emoji cycle by index: index 4 gives 4 % 3 = 1, the heart; guid and dt match
         * ChatMessage.fake(index).
         */
        fun fake(index: Int = 0): ChatReaction =
            ChatReaction(
                messageGuid = ChatMessage.fake(index).guid,
                userId = 2_288_000_010L + index,
                emoji = EMOJI[index % EMOJI.size],
                dt = 1_788_000_000L + index * 60L,
            )
    }
}
