package ru.ralrenix.app.shared.theme

import android.app.UiModeManager
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import ru.ralrenix.feature.profile.api.ThemeMode

/**
 * Android implementation that drives the platform's own night mode for the chosen
 * [ThemeMode], via `UiModeManager.setApplicationNightMode` (SDK 31 / Android 12 and up).
 *
 * On API < 31 this is a no-op.
 */
@Composable
fun ApplyPlatformTheme(mode: ThemeMode) {
    val context = LocalContext.current
    // Keyed on mode, so the platform call repeats only when the choice changes, not on
    // recomposition.
    androidx.compose.runtime.LaunchedEffect(mode) {
        // setApplicationNightMode exists only from API 31; older devices keep their default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return@LaunchedEffect
        // A missing service skips silently.
        val uiModeManager = context.getSystemService(UiModeManager::class.java) ?: return@LaunchedEffect
        val nightMode = when (mode) {
            ThemeMode.System -> UiModeManager.MODE_NIGHT_AUTO
            ThemeMode.Light -> UiModeManager.MODE_NIGHT_NO
            ThemeMode.Dark -> UiModeManager.MODE_NIGHT_YES
        }
        uiModeManager.setApplicationNightMode(nightMode)
    }
}
