/*
 * Pairs a reaction with its chat and says whether it was set or removed.
 */
package ru.ralrenix.feature.chats.api.model

data class ChatReactionEvent(
    val chatKey: ChatKey,
    val reaction: ChatReaction,
    /** true — реакция снята, false — поставлена. */
    val isRemoval: Boolean,
) {
    companion object {
        /**
         * Key and reaction share the index, so they describe the same fake chat, and the reaction
         * is always an added one.
         */
        fun fake(index: Int = 0): ChatReactionEvent =
            ChatReactionEvent(
                chatKey = ChatKey.fake(index),
                reaction = ChatReaction.fake(index),
                isRemoval = false,
            )
    }
}
