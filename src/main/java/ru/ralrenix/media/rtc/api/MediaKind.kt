/*
 * Names the kinds of media the shared call publishes and receives.
 */
package ru.ralrenix.media.rtc.api

public enum class MediaKind { MICROPHONE, CAMERA, SCREEN }
