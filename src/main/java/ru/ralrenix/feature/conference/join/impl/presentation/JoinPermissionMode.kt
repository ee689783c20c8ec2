/*
 * Permission outcome that ConferenceJoinState.permissionMode computes from the camera and
 * microphone statuses.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

enum class JoinPermissionMode {
    PROMPT,
    GRANTED,
    CAMERA_DENIED,
    BLOCKED,
}
