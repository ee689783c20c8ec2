/*
 * Holds one reaction chip's data; fake cycles through three emoji.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

/** One reaction under a bubble: the emoji, how many put it, and whether we did. */
data class ReactionChipUi(val emoji: String, val count: Int, val isOwn: Boolean) {
    companion object {
        /**
         * Index 4 gives the second emoji, count 5 and isOwn true, because 4 % 3 = 1 and 4 is even.
         */
        private val EMOJI = listOf("👍", "❤️", "😂")

        /** Even index is our own reaction; the count grows with the index. */
        fun fake(index: Int = 0) = ReactionChipUi(
            emoji = EMOJI[index % EMOJI.size],
            count = index + 1,
            isOwn = index % 2 == 0,
        )
    }
}
