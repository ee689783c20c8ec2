package ru.ralrenix.core.network

/**
 * Переводит `ws://` / `wss://` адрес сервера в `http://` / `https://` и отрезает путь,
 * оставляя только origin.
 */
fun httpOriginOf(serverUrl: String): String {
    val trimmed = serverUrl.trim()
    val withHttpScheme = when {
        trimmed.startsWith("wss://", ignoreCase = true) -> "https://" + trimmed.removeRange(0, 6)
        trimmed.startsWith("ws://", ignoreCase = true) -> "http://" + trimmed.removeRange(0, 5)
        else -> trimmed
    }
    val schemeEnd = withHttpScheme.indexOf("://").let { if (it == -1) 0 else it + 3 }
    val pathStart = withHttpScheme.indexOf('/', schemeEnd)
    return if (pathStart == -1) withHttpScheme else withHttpScheme.substring(0, pathStart)
}
