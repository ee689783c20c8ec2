package ru.ralrenix.feature.chats.impl.presentation.chat

/** Rows of distance from the bottom inside which a new message still re-pins the view. */
private const val SLACK_ROWS = 2

/**
 * When a new message arrives, whether to follow it to the bottom (re-pin) or leave the
 * reader’s scroll position alone.
 *
 * Our own outgoing message always pulls the view down; someone else’s message only does so
 * when the user is already at (or within [SLACK_ROWS] of) the bottom.
 */
fun shouldFollowEnd(rowsBelowFold: Int, isOwnMessage: Boolean): Boolean =
    isOwnMessage || rowsBelowFold <= SLACK_ROWS
