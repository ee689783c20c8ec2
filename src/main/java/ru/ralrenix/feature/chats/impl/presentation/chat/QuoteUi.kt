/*
 * Carries a quote's author and text; fake builds preview data with a fixed author and the index in
 * the text.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

/** A quoted message: in a bubble and in the reply bar above the composer. */
data class QuoteUi(val authorName: String, val text: String) {
    companion object {
        fun fake(index: Int = 0) = QuoteUi(
            authorName = "Мария Иванова",
            text = "Цитата №$index",
        )
    }
}
