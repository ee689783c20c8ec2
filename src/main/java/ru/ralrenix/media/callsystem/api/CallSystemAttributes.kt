/*
 * Immutable attributes of a call, taken by CallSystem.startCall and holdInBackground.
 */
package ru.ralrenix.media.callsystem.api

/**
 * Атрибуты создаваемого звонка.
 */
data class CallSystemAttributes(
    val conferenceTag: String,
    val displayName: String,
    val hasVideo: Boolean,
    val isPersonal: Boolean = false,
    val isIncoming: Boolean = false,
) {
    companion object {
        /**
         * Parity picks the flags: index 3 gives tag "radio-3", no video, personal; index 2 gives
         * video, not personal.
         */
        fun fake(index: Int = 0): CallSystemAttributes = CallSystemAttributes(
            conferenceTag = "radio-$index",
            displayName = "Radio #$index",
            hasVideo = index % 2 == 0,
            isPersonal = index % 2 == 1,
            isIncoming = false,
        )
    }
}
