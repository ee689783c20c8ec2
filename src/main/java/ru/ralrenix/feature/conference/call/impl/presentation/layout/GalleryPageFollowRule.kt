package ru.ralrenix.feature.conference.call.impl.presentation.layout

/**
 * Whether the prompt speaker-jump may pull the Gallery pager without explicit
 * user control (pure policy, no Android).
 *
 * An explicit swipe keeps the pager where it is for [HELD_BY_READER_MILLIS],
 * after which follow-speaker may resume.
 */
object GalleryPageFollowRule {
    /** One minute. */
    const val HELD_BY_READER_MILLIS: Long = 60_000

    /** Auto-scroll is allowed at [nowMillis]? */
    fun shouldFollow(lastSwipeAtMillis: Long?, nowMillis: Long): Boolean {
        // Never swiped means follow right away.
        val swipe = lastSwipeAtMillis ?: return true
        // Following resumes at exactly 60 000 ms elapsed. A now earlier than the swipe gives a
        // negative gap and keeps holding.
        return nowMillis - swipe >= HELD_BY_READER_MILLIS
    }
}
