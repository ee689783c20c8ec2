/*
 * Keeps one chat's paging flags; the defaults mean nothing is loading, more history is assumed,
 * and there is no gap.
 */
package ru.ralrenix.feature.chats.api.model

/** Paging state of one chat. */
data class ChatHistoryState(
    val isLoadingOlder: Boolean = false,
    val isToppingUp: Boolean = false,
    val hasMore: Boolean = true,
    val hasGap: Boolean = false,
) {
    companion object {
        /**
         * Even indexes give hasMore true and odd ones false; every other flag stays false.
         */
        fun fake(index: Int = 0) = ChatHistoryState(
            isLoadingOlder = false,
            isToppingUp = false,
            hasMore = index % 2 == 0,
            hasGap = false,
        )
    }
}
