package ru.ralrenix.core.ui.widget.chat

import kotlin.ranges.IntRange

/**
 * Ссылка внутри текста сообщения: где она в тексте ([range])
 * и куда вести ([url]).
 */
data class MessageLink(val range: IntRange, val url: String)
