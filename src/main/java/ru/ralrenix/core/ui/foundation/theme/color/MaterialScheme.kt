package ru.ralrenix.core.ui.foundation.theme.color

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

/** The Material colour scheme for [colors], so Material components agree with the app tokens. */
fun materialSchemeOf(colors: AppColors, dark: Boolean): ColorScheme =
    (if (dark) darkColorScheme() else lightColorScheme()).copy(
        primary = colors.accentDefault,
        onPrimary = colors.textOnAccent,
        primaryContainer = colors.accentSubtle,
        onPrimaryContainer = colors.textAccent,
        secondary = colors.accentDefault,
        onSecondary = colors.textOnAccent,
        secondaryContainer = colors.accentSubtle,
        onSecondaryContainer = colors.textAccent,
        background = colors.bgCanvas,
        onBackground = colors.textPrimary,
        surface = colors.bgSurface,
        onSurface = colors.textPrimary,
        surfaceVariant = colors.bgSubtle,
        onSurfaceVariant = colors.textSecondary,
        surfaceTint = colors.accentDefault,
        surfaceContainerLowest = colors.bgSurface,
        surfaceContainerLow = colors.bgSurface,
        surfaceContainer = colors.bgSurfaceRaised,
        surfaceContainerHigh = colors.bgSurfaceRaised,
        surfaceContainerHighest = colors.bgSubtle,
        error = colors.dangerDefault,
        onError = colors.textOnDanger,
        errorContainer = colors.dangerSubtle,
        onErrorContainer = colors.textDanger,
        outline = colors.borderStrong,
        outlineVariant = colors.borderDefault,
        scrim = colors.bgScrim,
    )
