package ru.ralrenix.feature.chats.impl.presentation.chat

/**
 * One row in the message feed: a message, a day divider, a system event, or the
 * “new messages” marker.
 */
sealed interface ChatFeedItem {
    /** Stable id of the row. */
    val key: String

    /**
     * Kind prefixes stop a message and an event with the same guid from sharing a key.
     */
    data class Message(val message: ChatMessageUi) : ChatFeedItem { override val key = "msg-${message.guid}" }
    /**
     * Keyed by label alone, so dividers with equal labels share a key.
     */
    data class Day(val label: String) : ChatFeedItem { override val key = "day-$label" }
    data class Event(val guid: String, val type: Int) : ChatFeedItem { override val key = "event-$guid" }
    data object NewMessages : ChatFeedItem { override val key = "new-messages" }
}
