/*
 * Immutable UI state for a one-to-one call: contact identity and avatar, ringing and failure
 * status, microphone and camera toggles, and flags for refused microphone access.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallFailure

data class PersonalCallState(
    val contactName: String,
    val contactId: Long,
    val avatarHash: String? = null,
    val withCamera: Boolean,
    val isRinging: Boolean,
    val failure: PersonalCallFailure? = null,
    val micOn: Boolean = true,
    val cameraOn: Boolean = withCamera,
    val microphoneRefused: Boolean = false,
    val microphoneNeedsSettings: Boolean = false,
) {
    companion object {
        /**
         * The index picks a variant: 0 rings, 1 has the microphone off and refused, 2 fails as
         * BUSY, and even indices enable the camera.
         */
        fun fake(index: Int = 0): PersonalCallState = PersonalCallState(
            contactName = "Мария Иванова",
            contactId = 2288000010L + index,
            withCamera = index % 2 == 0,
            isRinging = index == 0,
            failure = if (index == 2) PersonalCallFailure.BUSY else null,
            micOn = index != 1,
            microphoneRefused = index == 1,
        )
    }
}
