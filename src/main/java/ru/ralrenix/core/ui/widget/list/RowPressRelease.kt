package ru.ralrenix.core.ui.widget.list

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalWindowInfo

/**
 * Remembers a [MutableInteractionSource] that, when the window loses focus, emits a
 * [PressInteraction.Cancel] for every press and a [FocusInteraction.Unfocus] for every
 * focus still pending on it.
 */
@Composable
fun rememberReleasedOnWindowBlur(): MutableInteractionSource {
    val source = remember { MutableInteractionSource() }
    val outstanding = remember { OutstandingInteractions() }

    // Track pending press / focus interactions as they stream in.
    LaunchedEffect(source) {
        source.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> outstanding.presses.add(interaction)
                is PressInteraction.Release -> outstanding.presses.remove(interaction.press)
                is PressInteraction.Cancel -> outstanding.presses.remove(interaction.press)
                is FocusInteraction.Focus -> outstanding.focuses.add(interaction)
                is FocusInteraction.Unfocus -> outstanding.focuses.remove(interaction.focus)
            }
        }
    }

    val windowFocused = LocalWindowInfo.current.isWindowFocused
    // Restarts whenever window focus changes, and regaining focus does nothing.
    LaunchedEffect(windowFocused) {
        if (!windowFocused) {
            // Window lost focus: release everything still pending.
            outstanding.presses.toList().forEach { source.emit(PressInteraction.Cancel(it)) }
            outstanding.focuses.toList().forEach { source.emit(FocusInteraction.Unfocus(it)) }
        }
    }

    return source
}

/** Presses and focuses seen on a source and not yet released. */
private class OutstandingInteractions {
    val presses = mutableListOf<PressInteraction.Press>()
    val focuses = mutableListOf<FocusInteraction.Focus>()
}
