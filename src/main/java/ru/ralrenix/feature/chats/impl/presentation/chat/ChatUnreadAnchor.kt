/*
 * Decides where the new-messages divider goes, using the incoming message guids loaded so far and
 * the unread count taken when the chat opened.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

/**
 * Where the "new messages" line goes: before the message [guid]; null — no line.
 * Until [settled] the place is not known yet.
 */
data class ChatUnreadAnchor(val settled: Boolean, val guid: String?) {
    companion object {
        /** Nothing unread: no line, the feed opens at its end. */
        val atEnd = ChatUnreadAnchor(true, null)

        /**
         * The unread messages are the newest [unreadAtOpen] of [incomingOldestFirst]. With too few
         * loaded, waits for older ones while [olderAvailable]; otherwise the line goes before the
         * first incoming message.
         */
        fun resolve(
            incomingOldestFirst: List<String>,
            unreadAtOpen: Int,
            olderAvailable: Boolean,
        ): ChatUnreadAnchor = when {
            unreadAtOpen <= 0 -> atEnd
            // With five incoming guids and unreadAtOpen 2, the line goes before index 3, leaving
            // the last two below it. If too few are loaded, no older page is left and the list is
            // empty, the result is settled with no line.
            incomingOldestFirst.size >= unreadAtOpen ->
                ChatUnreadAnchor(true, incomingOldestFirst[incomingOldestFirst.size - unreadAtOpen])
            olderAvailable -> ChatUnreadAnchor(false, null)
            else -> ChatUnreadAnchor(true, incomingOldestFirst.firstOrNull())
        }
    }
}
