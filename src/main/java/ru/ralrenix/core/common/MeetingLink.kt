package ru.ralrenix.core.common

/** The share/join URL for [tag] on [server], or empty if either is missing. */
public fun meetingLink(server: String, tag: String): String {
    val host = server
        .removePrefix("wss://")
        .removePrefix("ws://")
        .removePrefix("https://")
        .removePrefix("http://")
        .trimEnd('/')
    return if (host.isEmpty() || tag.isEmpty()) "" else "https://$host/conferences/$tag"
}
