package ru.ralrenix.core.ui.foundation.theme.type

import androidx.compose.ui.text.TextStyle

/** The app's type roles as [TextStyle]s. */
data class AppTypography(
    val display: TextStyle,
    val titleLg: TextStyle,
    val titleMd: TextStyle,
    val titleSm: TextStyle,
    val bodyLg: TextStyle,
    val bodyMd: TextStyle,
    val bodySm: TextStyle,
    val labelLg: TextStyle,
    val labelMd: TextStyle,
    val labelSm: TextStyle,
    val caption: TextStyle,
    val overline: TextStyle,
)
