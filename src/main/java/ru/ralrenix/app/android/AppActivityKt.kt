package ru.ralrenix.app.android

/** Video in a 3:4 portrait window (width/height). */
internal const val PIP_VIDEO_WIDTH = 3

/**
 * Android limits picture-in-picture aspect ratios, and 3:4 (0.75) lies within that range.
 */
internal const val PIP_VIDEO_HEIGHT = 4

/** Audio call uses a 1:1 square window. */
internal const val PIP_AUDIO_SIDE = 1

/** Upper bound for keeping the startup image on screen. */
internal const val SPLASH_MAX_MILLIS = 2_000L

/** Delay before releasing the over-lock-screen state. */
private const val OVER_LOCK_RELEASE_MILLIS = 1_500L
