package ru.ralrenix.feature.chats.api.model

/**
 * Top-level private, so only code in this file can build or parse keys with this prefix.
 */
private const val DM_PREFIX = "dm:"

private const val CONFERENCE_PREFIX = "conf:"
