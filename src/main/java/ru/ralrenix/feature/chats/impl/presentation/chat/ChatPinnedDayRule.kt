package ru.ralrenix.feature.chats.impl.presentation.chat

/**
 * Подпись закреплённого дня: ближайший [ChatFeedItem.Day] на первом видимом
 * элементе ленты или до него.
 *
 * [items] — лента, [firstVisibleIndex]/[firstVisibleOffset] — первый видимый
 * ряд списка и его смещение.
 *
 * null — первый видимый элемент сам день без смещения, либо индекс вне ленты,
 * либо дня до него нет.
 */
fun pinnedDayLabel(
    items: List<ChatFeedItem>,
    firstVisibleIndex: Int,
    firstVisibleOffset: Int,
): String? {
    // ряд 0 списка — не элемент ленты, поэтому сдвиг на единицу
    val ribbon = firstVisibleIndex - 1
    if (ribbon < 0 || ribbon >= items.size) return null
    // A day header at the top with zero offset is itself fully shown, so nothing is pinned.
    if (items[ribbon] is ChatFeedItem.Day && firstVisibleOffset == 0) return null
    // Firstvisibleindex 3 starts at feed item 2 and walks back to the nearest day header.
    for (i in ribbon downTo 0) {
        val day = items[i]
        if (day is ChatFeedItem.Day) return day.label
    }
    return null
}
