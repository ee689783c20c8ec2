/*
 * Holds the paging block of a server history frame: which chat and request it answers, how many
 * messages came and exist in all, whether more remain, and the dt and guid of the last item.
 */
package ru.ralrenix.feature.chats.api.model

/** Server paging block of a history frame. */
data class ChatHistoryPage(
    val chatKey: ChatKey?,
    val requestId: String?,
    val count: Int,
    val totalCount: Int,
    val hasMore: Boolean,
    val lastDt: Long?,
    val lastGuid: String?,
) {
    companion object {
        /**
         * Sample block for the key from ChatKey.fake, with hasMore true.
         */
        fun fake(index: Int = 0) = ChatHistoryPage(
            chatKey = ChatKey.fake(index),
            requestId = "history-fake-$index",
            count = 20,
            totalCount = 1250,
            hasMore = true,
            lastDt = 1_787_999_900L,
            lastGuid = "msg-1787999900-aaaa",
        )
    }
}
