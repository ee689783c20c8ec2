/*
 * Holds localized today and yesterday labels, plus a fake with Russian sample strings.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

/** Localized "Today"/"Yesterday" labels. */
data class ChatDayLabels(val today: String, val yesterday: String) {
    companion object {
        fun fake() = ChatDayLabels(today = "Сегодня", yesterday = "Вчера")
    }
}
