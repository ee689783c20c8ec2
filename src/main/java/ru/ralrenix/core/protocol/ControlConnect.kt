/*
 * Carries the restored flag and an optional conference tag; fake() marks only index 0 as restored.
 */
package ru.ralrenix.core.protocol

/**
 * Snapshot of control handshake flags.
 */
data class ControlConnect(
    val restored: Boolean,
    val conferenceTag: String?,
) {
    companion object {
        fun fake(index: Int = 0) = ControlConnect(
            restored = index == 0,
            "radio",
        )
    }
}
