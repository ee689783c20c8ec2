/*
 * Carries the title, URL and token for playing one recording.
 */
package ru.ralrenix.feature.recordings.impl.presentation

data class Playback(
    val title: String,
    val url: String,
    val token: String,
)
