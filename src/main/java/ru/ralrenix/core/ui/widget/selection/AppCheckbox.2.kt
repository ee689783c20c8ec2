package ru.ralrenix.core.ui.widget.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/* Every check state, first enabled, then disabled */
internal val lambda1567899637: @Composable () -> Unit =
    @Suppress("ktlint:standard:function-naming") @Composable {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // One enabled box per entry, in declaration order; the empty onToggle leaves the state
            // unchanged on click.
            AppCheckState.entries.forEach { checkState ->
                AppCheckbox(state = checkState, onToggle = {})
            }
            // Same entries again, all disabled.
            AppCheckState.entries.forEach { checkState ->
                AppCheckbox(state = checkState, enabled = false, onToggle = {})
            }
        }
    }
