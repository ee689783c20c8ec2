/*
 * Builds the app's default type scale and the composition local that carries it. The private style
 * helper turns a size, line height, weight and optional tracking into a TextStyle, and
 * defaultTypography calls it once per role to fill AppTypography. LocalAppTypography has no usable
 * default, so a provider must supply a value before any composable reads it.
 */
@file:JvmName("AppTypographyKt")

package ru.ralrenix.core.ui.foundation.theme.type

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Reading this without a provider throws instead of falling back to defaultTypography. Because it
 * is static, providing a new value recomposes the whole subtree.
 */
val LocalAppTypography: ProvidableCompositionLocal<AppTypography> = staticCompositionLocalOf<AppTypography> {
    error("AppTypography is not provided. Wrap content in AppTheme { ... }.")
}

/**
 * For bodyMd, a 14 sp font in a 20 sp line leaves 6 sp of extra height, which the centered
 * line-height alignment splits about evenly above and below the glyphs.
 */
val defaultTypography = AppTypography(
    display = style(28.sp, 34.sp, FontWeight.SemiBold),
    titleLg = style(22.sp, 28.sp, FontWeight.SemiBold),
    titleMd = style(18.sp, 24.sp, FontWeight.SemiBold),
    titleSm = style(16.sp, 22.sp, FontWeight.SemiBold),
    bodyLg = style(16.sp, 24.sp, FontWeight.Normal),
    bodyMd = style(14.sp, 20.sp, FontWeight.Normal),
    bodySm = style(13.sp, 18.sp, FontWeight.Normal),
    labelLg = style(16.sp, 20.sp, FontWeight.SemiBold),
    labelMd = style(14.sp, 20.sp, FontWeight.Medium),
    labelSm = style(12.sp, 16.sp, FontWeight.Medium),
    caption = style(12.sp, 16.sp, FontWeight.Normal),
    overline = style(11.sp, 16.sp, FontWeight.SemiBold, tracking = 0.5.sp),
)

/**
 * Every role shares the default font family and untrimmed centered line height; only overline
 * passes tracking, and every other role keeps 0 sp.
 */
private fun style(
    size: TextUnit,
    line: TextUnit,
    weight: FontWeight,
    tracking: TextUnit = 0.sp,
): TextStyle = TextStyle(
    fontFamily = FontFamily.Default,
    fontSize = size,
    lineHeight = line,
    fontWeight = weight,
    letterSpacing = tracking,
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None,
    ),
)
