/*
 * Keeps fixed testTag strings for the chat screen, so UI tests find nodes by the same values the
 * screen sets. Prefix constants are joined with a per-item key: reactionTag appends an emoji,
 * attachmentTag the file name from a url, bubbleTag a message guid.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

/** Стабильные testTag'и экрана переписки. */
object ChatTestTags {
    const val SCREEN = "chat_screen"
    const val BACK = "chat_back"
    const val CALL = "chat_call"
    const val CALL_VIDEO = "chat_call_video"
    const val FEED = "chat_feed"
    const val INPUT = "chat_input"
    const val SEND = "chat_send"
    const val MORE = "chat_more"
    const val LOAD_OLDER = "chat_load_older"
    const val EMPTY = "chat_empty"
    const val TYPING = "chat_typing"

    /** Разделитель «новые сообщения». */
    const val NEW_MESSAGES = "chat_new_messages"
    const val NEW_MESSAGES_LINE = "chat_new_messages_line"
    /**
     * bubbleTag joins this with the guid, e.g. guid "a1" gives "chat_bubble_a1".
     */
    const val BUBBLE_PREFIX = "chat_bubble_"
    const val SENDING = "chat_sending"
    const val REPLY_CANCEL = "chat_reply_cancel"
    const val SHEET_REPLY = "chat_sheet_reply"
    const val VIEWER = "chat_viewer"
    const val VIEWER_CLOSE = "chat_viewer_close"
    const val REACTION_SHEET = "chat_reaction_sheet"
    const val REACTION_BACK = "chat_reaction_back"
    const val REACTION_ALL = "chat_reaction_all"
    const val QUOTE = "chat_quote"
    const val QUOTE_NAME = "chat_quote_name"
    const val QUOTE_TEXT = "chat_quote_text"
    const val REPLY_BAR = "chat_reply_bar"
    const val REPLY_BAR_NAME = "chat_reply_bar_name"
    const val REPLY_BAR_TEXT = "chat_reply_bar_text"
    /**
     * attachmentTag keeps only the text after the last '/', so "files/x/pic.png" gives
     * "chat_attachment_pic.png"; a url without '/' is used whole, and urls sharing a file name
     * share a tag.
     */
    const val ATTACHMENT_PREFIX = "chat_attachment_"
    const val ATTACHMENT_ERROR = "chat_attachment_error"
    const val VIEWER_SCALE = "chat_viewer_scale"

    /** Кнопка «отключить звук» в шапке. */
    const val MUTE = "chat_mute"
    const val REACTION_PREFIX = "chat_reaction_"

    /**
     * The emoji is appended unchanged.
     */
    fun reactionTag(emoji: String): String = REACTION_PREFIX + emoji

    /** Вложение в пузыре — по имени файла из url. */
    fun attachmentTag(url: String): String = ATTACHMENT_PREFIX + url.substringAfterLast('/')

    /** Пузырь сообщения по его guid. */
    fun bubbleTag(guid: String): String = BUBBLE_PREFIX + guid
}
