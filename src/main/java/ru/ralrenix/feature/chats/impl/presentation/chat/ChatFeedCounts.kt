/*
 * Counts the message rows in a chat feed that are still below a given point, skipping rows that
 * are not messages.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

/** Message rows after the row keyed [seenUpToKey]; 0 when the key is null or not in the feed. */
fun List<ChatFeedItem>.unseenCount(seenUpToKey: String?): Int {
    // With keys a, b, c, d, all of them messages, and seenUpToKey b, the index is 1; dropping two
    // rows leaves 2.
    val seen = indexOfFirst { it.key == seenUpToKey }
    if (seenUpToKey == null || seen < 0) return 0
    return drop(seen + 1).count { it is ChatFeedItem.Message }
}

/**
 * Message rows after the last visible list row. List row 0 is the top of the list, so the feed
 * item at index i is list row i + 1.
 */
fun List<ChatFeedItem>.belowFoldCount(lastVisibleListIndex: Int): Int =
    drop(lastVisibleListIndex.coerceAtLeast(0)).count { it is ChatFeedItem.Message }
