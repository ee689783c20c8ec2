package ru.ralrenix.feature.chats.impl.presentation.chat

import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.ReplyTarget

/**
 * Собирает цитату ответа. Берём автора и текст из самой цели; если они пустые — из цитируемого
 * сообщения ленты, когда оно есть.
 *
 * Пустая цитата (нет ни автора, ни текста) превращается в null, чтобы бар ответа не рисовать вовсе.
 */
fun quoteOf(target: ReplyTarget, quoted: ChatMessage?): QuoteUi? {
    // Author and text fall back independently, so the author may come from the target while the
    // text comes from the feed message.
    val author = target.authorName.ifBlank { quoted?.authorName.orEmpty() }
    val text = target.text.ifBlank { quoted?.body.orEmpty() }
    if (author.isBlank() && text.isBlank()) return null
    return QuoteUi(authorName = author, text = text)
}
