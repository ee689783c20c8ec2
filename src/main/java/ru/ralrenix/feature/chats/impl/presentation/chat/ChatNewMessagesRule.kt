package ru.ralrenix.feature.chats.impl.presentation.chat

/**
 * Вставить разделитель "Новые сообщения" перед сообщением с [anchorGuid].
 * Старый разделитель из ленты убирается. Без якоря — лента без разделителя;
 * якоря-сообщения нет в ленте — null.
 */
fun withNewMessagesLine(
    items: List<ChatFeedItem>,
    anchorGuid: String?,
): List<ChatFeedItem>? {
    // Dropping the old divider first leaves at most one in the result and keeps the pivot index in
    // the unfiltered feed.
    val feed = items.filterNot { it is ChatFeedItem.NewMessages }
    if (anchorGuid == null) return feed
    val pivot = feed.indexOfFirst { it is ChatFeedItem.Message && it.message.guid == anchorGuid }
    if (pivot < 0) return null
    // Feed [A, B, C] with anchor B gives [A, NewMessages, B, C].
    return feed.subList(0, pivot) + ChatFeedItem.NewMessages + feed.subList(pivot, feed.size)
}
