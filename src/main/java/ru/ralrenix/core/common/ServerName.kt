package ru.ralrenix.core.common

private const val DEFAULT_TLS_PORT = ":443"

/**
 * Returns a user-facing server host name without `ws://`/`wss://` transport details.
 *
 * `:443` is omitted only because it is the default HTTPS/WSS port; non-standard
 * ports remain visible.
 */
public fun serverDisplayName(server: String): String {
    val host = server.trim()
        .substringAfter("://")
        .substringBefore('/')
    return host.removeSuffix(DEFAULT_TLS_PORT)
}
