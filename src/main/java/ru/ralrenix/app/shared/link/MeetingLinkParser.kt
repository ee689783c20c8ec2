package ru.ralrenix.app.shared.link

/**
 * Разбирает ссылку на митинг вида vg://join/{tag}?server={host}.
 */
object MeetingLinkParser {
    private val ROOM = Regex("[A-Za-z0-9]{1,48}")

    private val SERVER = Regex("""[A-Za-z0-9.-]+(:\d{1,5})?""")

    fun parse(link: String): MeetingLink? {
        val text = link.trim()
        if (!text.startsWith(PREFIX, ignoreCase = true)) return null
        val body = text.substring(PREFIX.length)
        val tag = body.substringBefore('?').trimEnd('/')
        if (!ROOM.matches(tag)) return null
        // Сервер берётся из первого параметра server= с непустым значением.
        val server = body.substringAfter('?', "")
            .split('&')
            .firstOrNull { it.startsWith(PARAM_SERVER) }
            ?.substringAfter(PARAM_SERVER)
            ?.takeUnless(String::isEmpty)
            ?: return MeetingLink(tag = tag)
        if (!SERVER.matches(server)) return null
        return MeetingLink(tag = tag, server = server)
    }

    /**
     * True, если запрошенный сервер тот же, что выбран. Сравнение по хосту без учёта
     * регистра: схема и путь отбрасываются.
     */
    fun sameServer(link: String, stored: String): Boolean =
        hostOf(link).equals(hostOf(stored), ignoreCase = true)

    internal fun hostOf(address: String): String = address
        .substringAfter("://")
        .substringBefore('/')
        .trim()

    private const val PREFIX = "vg://join/"

    private const val PARAM_SERVER = "server="
}
