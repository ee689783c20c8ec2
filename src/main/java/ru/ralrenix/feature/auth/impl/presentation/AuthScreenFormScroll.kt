/*
 * Animates the form scroll to its end, only when the form is focused and the keyboard is up.
 */
package ru.ralrenix.feature.auth.impl.presentation

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

internal suspend fun scrollFormToEnd(
    keyboardUp: Boolean,
    formScroll: ScrollState,
    formHasFocus: MutableState<Boolean>,
) {
    if (!formHasFocus.value || !keyboardUp) return
    formScroll.animateScrollTo(formScroll.maxValue)
}
