/*
 * Describes one mute toggle: its label, muted state, optional hint and test tag, and the callback
 * run when it is toggled.
 */
package ru.ralrenix.core.ui.widget.audio

data class AppAudioMuteOption(
    val label: String,
    val muted: Boolean,
    val hint: String? = null,
    val testTag: String? = null,
    val onToggle: () -> Unit,
) {
    companion object {
        fun fake(index: Int = 0): AppAudioMuteOption {
            // Odd indices give muted samples: fake(1) is muted, fake(0) is not.
            val muted = index % 2 != 0
            return AppAudioMuteOption(
                label = if (muted) "Включить звук встречи" else "Выключить звук встречи",
                muted = muted,
                onToggle = {},
            )
        }
    }
}
