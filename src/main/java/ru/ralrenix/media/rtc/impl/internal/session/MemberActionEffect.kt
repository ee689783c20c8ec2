/*
 * Local responses a member-action push can demand of this participant.
 */
package ru.ralrenix.media.rtc.impl.internal.session

internal enum class MemberActionEffect {
    STOP_MICROPHONE,
    STOP_CAMERA,
    LEAVE,
}
