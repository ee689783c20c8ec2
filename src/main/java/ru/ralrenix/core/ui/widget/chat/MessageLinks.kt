package ru.ralrenix.core.ui.widget.chat

import kotlin.text.Regex

/**
 * Находит в тексте URL. Границы: начинается с `http://`/`https://` или `www.`;
 * заканчивается на пробеле, угловой скобке, ёлочке или кавычке. Завершающие
 * знаки препинания из [TRAILING] убираются из границы (точка в конце фразы —
 * не часть адреса). Ссылкам на `www.` дописывается `https://`.
 */
fun findMessageLinks(text: String): List<MessageLink> =
    LINK.findAll(text).mapNotNull { m ->
        val raw = m.value.trimEnd(*TRAILING)
        if (raw.isEmpty()) return@mapNotNull null
        MessageLink(
            range = m.range.first until m.range.first + raw.length,
            url = if (raw.startsWith("www.", ignoreCase = true)) "https://$raw" else raw,
        )
    }.toList()

private val LINK = Regex("""(?i)\b(?:https?://|www\.)[^\s<>«»"]+""")
private val TRAILING = charArrayOf('.', ',', ';', ':', '!', '?', ')', ']', '}', '\'', '…')
