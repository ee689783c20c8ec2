package ru.ralrenix.core.ui.foundation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Insets of the app's own chrome laid over the screens: the call bar on top (added in AppRoot),
 * the floating navigation bar at the bottom (added in MainScreen). Screens pad themselves by it.
 */
val LocalAppChromeInsets: ProvidableCompositionLocal<WindowInsets> = compositionLocalOf { WindowInsets(0) }

/** Whether the activity is in picture-in-picture mode; provided by AppActivity. */
val LocalInPictureInPicture: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** Top padding of a screen: the status bar or the chrome above it (call bar), whichever is taller. */
fun Modifier.appTopInsetsPadding(): Modifier = composed {
    windowInsetsPadding(WindowInsets.statusBars.union(LocalAppChromeInsets.current).only(WindowInsetsSides.Top))
}

/** Exposes the test tags below as resource ids, for windows of their own (dialogs, sheets, viewers). */
fun Modifier.exportTestTags(): Modifier = semantics { testTagsAsResourceId = true }
